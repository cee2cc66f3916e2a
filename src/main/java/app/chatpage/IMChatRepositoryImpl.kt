/*
 * Keeps one chat page's message list in a state flow and feeds it from three paths: history pages
 * from loadPre, outgoing messages from sendMsgInternal, and incoming messages from an inner
 * listener registered on ChatMessageRepository at construction. Each change replaces the state
 * with a new ChatPageData, where source tells observers why it changed, totalList holds the whole
 * list and newList holds just the added items. The reverse flag decides whether new items go at
 * the front or the back of totalList and whether loaded chunks are flipped. clear must be called
 * to detach the listener.
 */
package app.chatpage

import app.chat3.ChatMessageRepository
import app.chat3.ImUserController
import app.im.config.ChatManager2
import app.monitor.EventListener
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import im.biz.IMBizMessage
import im.biz.IMBizMessageConverter
import im.biz.MessageBody2
import im.biz.MessageStatus
import im.biz.UserInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * When dataSource is null, history is read from the local database of the EMClient conversation;
 * otherwise dataSource.loadPage supplies it.
 */
class IMChatRepositoryImpl(
    private val currentUser: UserInfo2,
    private var targetUser: UserInfo2,
    private val reverse: Boolean,
    private val dataSource: ChatListLoader?
) : ChatPageRepository {

    /**
     * Computed once from the first targetUser, with an empty uid when it is null, so a later
     * addListener call does not change it.
     */
    private val conversationId: String = ChatManager2.config.getTokenFor(targetUser.uid ?: "")

    /**
     * Undo actions that clear runs and then empties.
     */
    private val unregisterActions = mutableListOf<() -> Unit>()
    /**
     * Starts as Idle with empty lists; observeChatPages hands out this flow itself.
     */
    private val messageState = MutableStateFlow(
        ChatPageData(
            source = ChatLoadSource.Idle,
            totalList = emptyList(),
            newList = emptyList()
        )
    )

    init {
        val messageListener = MessageListener2()
        // The removal is stored before registering so that clear can detach the listener; being an
        // inner class, the listener always reads the current targetUser.
        unregisterActions.add { ChatMessageRepository.removeListener(messageListener) }
        ChatMessageRepository.addListener(messageListener)
    }

    /**
     * Returns whether more history probably remains; both branches anchor on the oldest known
     * message and tag the update Init when the list is empty or Preload otherwise.
     */
    override suspend fun loadPre(): Result<Boolean> {
        val source = dataSource
        if (source == null) {
            var result: Result<Boolean> = Result.failure(IllegalStateException("Login failed before loading history"))
            // result keeps this failure unless the block passed to runWhenLoggedIn runs and
            // assigns it.
            ImUserController.runWhenLoggedIn("loadPre") {
                val conversation = EMClient.getInstance().chatManager().getConversation(
                    conversationId, EMConversation.EMConversationType.Chat, true
                )
                // In reverse mode the oldest message sits at the end of totalList, so the last id
                // is the anchor; otherwise it is the first.
                val oldestKnownId = if (reverse) {
                    //倒叙，返回最后一个的消息id，加载新的消息
                    messageState.value.totalList.lastOrNull()?.msgId
                } else {
                    messageState.value.totalList.firstOrNull()?.msgId
                }
                val loadSource:ChatLoadSource = if (oldestKnownId == null) {
                    ChatLoadSource.Init
                } else {
                    ChatLoadSource.Preload
                }
                // Page size, used both for the query and for the has-more check below.
                val maxCount = 30
                val chunk =
                    withContext(Dispatchers.IO) {
                        // runCatching turns a database exception into a failed Result, which is
                        // logged below and returned as the failure.
                        runCatching {
                            conversation.loadMoreMsgFromDB(oldestKnownId, maxCount)
                        }
                    }
                chunk.getOrNull()?.let { chunkList ->
                    messageState.update {
                        val newMsgList: List<IMBizMessage> =
                            chunkList.mapNotNull { with(IMBizMessageConverter) { it.fromEMMessage() } }
                        if (reverse) {
                            // In reverse mode older items go at the end, so the chunk is flipped
                            // and appended after the current list.
                            val reversedList: List<IMBizMessage> = newMsgList.reversed<IMBizMessage>()
                            ChatPageData(
                                source = loadSource,
                                totalList = it.totalList + reversedList,
                                newList = reversedList
                            )
                        } else {
                            ChatPageData(
                                source = loadSource,
                                totalList = newMsgList + it.totalList,
                                newList = newMsgList
                            )
                        }

                    }
                }
                chunk.exceptionOrNull()?.let {
                    ChatManager2.config.logError("load $conversationId from $oldestKnownId error, " + it.message)
                }
                // True only for a full page, counted before conversion: 30 records give true, 12
                // give false.
                result = chunk.map { it.size >= maxCount }
            }
            return result
        }
        val oldestKnownId = if (reverse) {
            //倒叙，返回最后一个的消息id，加载新的消息
            messageState.value.totalList.lastOrNull()?.msgId
        } else {
            messageState.value.totalList.firstOrNull()?.msgId
        }
        val loadSource:ChatLoadSource = if (oldestKnownId == null) {
            ChatLoadSource.Init
        } else {
            ChatLoadSource.Preload
        }
        // A successful Result holds a pair: the first value is the chunk to insert, the second is
        // the Boolean returned to the caller.
        val result = source.loadPage()
        result.onSuccess { (chunk,_) ->
            messageState.update {
                if (reverse) {
                    val reversedList = chunk.reversed()
                    ChatPageData(
                        source = loadSource,
                        totalList = it.totalList + reversedList,
                        newList = reversedList
                    )
                } else {
                    ChatPageData(
                        source = loadSource,
                        totalList = chunk + it.totalList,
                        newList = chunk
                    )
                }
            }
        }

        return result.map { it.second }
    }


    /**
     * Only swaps targetUser, which later sends and the incoming filter read; conversationId stays
     * as it was.
     */
    override fun addListener(userInfo: UserInfo2) {
        targetUser = userInfo
    }

    override suspend fun sendGroupMessage(
        serverId: String,
        groupId: String,
        content: MessageBody2,
    ) {
        // appendToList is true so the group message is added to the list here, using serverId as
        // its local id.
        sendMsgInternal(content, true, serverId, groupId)
    }

    /**
     * Each action runs once, so a second clear does nothing.
     */
    override fun clear() {
        unregisterActions.forEach { it.invoke() }
        unregisterActions.clear()
    }

    /**
     * The message is expected to be in totalList already: it is marked Pending in place and not
     * appended again.
     */
    override suspend fun sendMessage(msg: IMBizMessage) {
        updateMessageStatus(
            messageId = msg.msgId,
            newMessageId = msg.msgId,
            status = MessageStatus.Pending
        )
        sendMsgInternal(msg.body, false, msg.msgId, msg.groupId)
    }

    override fun observeChatPages(): Flow<ChatPageData> = messageState


    private suspend fun sendMsgInternal(
        content: MessageBody2,
        appendToList: Boolean,
        serverId: String,
        groupId: String,
    ) {
        // The business message and the EMClient message are built from the same ids, so status
        // callbacks can find the listed item by message.msgId.
        val message = with(IMBizMessageConverter) { content.createMessage(
            localId = serverId,
            groupId = groupId,
            targetInfo = targetUser,
            senderInfo = currentUser
        ) }
        val emMessage = with(IMBizMessageConverter) { message.toEMMessage(
            serverId = serverId,
            groupId = groupId,
            targetUsername = conversationId
        ) }
        if (appendToList) {
            messageState.update {
                // In reverse mode the newest item goes first; otherwise it goes last.
                if (reverse) {
                    val newList = listOf(message)
                    ChatPageData(
                        source = ChatLoadSource.Send,
                        totalList = newList + it.totalList,
                        newList = newList
                    )
                } else {
                    ChatPageData(
                        source = ChatLoadSource.Send,
                        totalList = it.totalList + message,
                        newList = listOf(message)
                    )
                }
            }
        }
        // A false result means the send block did not run, so the message is marked Failed right
        // away.
        val sentSuccessfully = ImUserController.runWhenLoggedIn("sendMsg") {
            emMessage.setMessageStatusCallback(object : EMCallBack {
                override fun onError(code: Int, error: String?) {
                    ChatManager2.config.logError("message send failed:$code $error")
                    updateMessageStatus(
                        messageId = message.msgId,
                        newMessageId = message.msgId,
                        status = MessageStatus.Failed(IllegalStateException("code:${code}, ${error}"))
                    )
                }

                override fun onSuccess() {
                    ChatManager2.config.log("message send success:$content")
                    updateMessageStatus(
                        messageId = message.msgId,
                        newMessageId = emMessage.msgId,
                        status = MessageStatus.Sent
                    )
                }
            })
            EMClient.getInstance().chatManager().sendMessage(emMessage)
        }
        if (!sentSuccessfully) {
            updateMessageStatus(
                messageId = message.msgId,
                newMessageId = message.msgId,
                status = MessageStatus.Failed(IllegalStateException("Login required to send message"))
            )
        }
    }


    private fun updateMessageStatus(
        messageId: String,
        newMessageId: String,
        status: MessageStatus,
    ) {
        // Reset inside update because update can run its lambda again when the state changed
        // meanwhile; without the reset a retry would collect the message twice.
        var sentMessages: List<IMBizMessage> = emptyList()
        messageState.update {
            sentMessages = emptyList()
            val totalList = it.totalList.map {
                if (it.msgId == messageId) {
                    it.copy(msgId = newMessageId, status = status).also { result ->
                        if (status == MessageStatus.Sent) {
                            sentMessages = sentMessages + result
                        }
                    }
                } else {
                    it
                }
            }
            // newList is empty because items change in place and none are added.
            ChatPageData(
                source = ChatLoadSource.Send,
                totalList = totalList,
                newList = emptyList()
            )
        }
        // Each message marked Sent goes out as its own one-item list, after the state has been
        // updated.
        sentMessages.forEach { ChatMessageRepository.dispatchMessages(listOf(it)) }
    }

    private inner class MessageListener2 : EventListener<List<IMBizMessage>> {
        override fun onEvent(event: List<IMBizMessage>) {
            // Keeps only messages sent by targetUser to currentUser; anything else in the event is
            // ignored, and an empty result changes nothing.
            val newMessages = event.filter {
                it.targetInfo.uid == currentUser.uid && it.senderInfo.uid == targetUser.uid
            }
            if (newMessages.isEmpty()) return
            // Incoming messages are flagged unread before they are shown.
            newMessages.forEach { it.isRead = false }
            messageState.update {
                if (reverse) {
                    // In reverse mode the batch is flipped and put first, so the newest message
                    // leads the list.
                    val reversed = newMessages.reversed()
                    ChatPageData(
                        source = ChatLoadSource.Receive,
                        totalList = reversed + it.totalList,
                        newList = reversed
                    )
                } else {
                    ChatPageData(
                        source = ChatLoadSource.Receive,
                        totalList = it.totalList + newMessages,
                        newList = newMessages
                    )
                }
            }
        }
    }

    companion object
}
