/*
 * Connects one RTC room to an Agora Chat chat room: join waits for IM login, joins the room with
 * retries, and turns incoming room messages into two flows, one of raw typed extensions and one of
 * display-ready ChatMessageContent batches. Outgoing content is added to the local list and
 * message flow before the SDK send, carrying the user's fields plus a connectTag. Jobs, the
 * message listener and the room membership are each registered in subscriptions, so dispose
 * cancels, removes or leaves them.
 */
package app.user2

import android.util.LruCache
import androidx.annotation.MainThread
import app.chat.content.AstrolabeContent
import app.chat.content.ChatContent
import app.chat.content.DiceContent
import app.chat.content.EmojiContent
import app.chat.content.GiftContent
import app.chat.content.JoinRoomContent
import app.chat.content.TarotContent
import app.chat.content.TextContent
import app.chat.content.TypedExtension
import app.chat.content.createMessage
import app.chat.content.toTypedExtension
import app.chatroom.rtc.ImLoginState
import app.chatroom.rtc.PendingActions
import app.chatroom.rtc.RtcInit
import app.chatroom.rtc.RtcParams
import app.monitor.ReplayFlowHolder
import app.monitor.createSharedFlow
import app.monitor.ifEmptyOr
import app.monitor.launchOnMain
import app.monitor.launchShareIn
import app.rtc.micqueue.MicType
import com.google.gson.reflect.TypeToken
import io.agora.CallBack
import io.agora.MessageListener
import io.agora.ValueCallBack
import io.agora.chat.ChatClient
import io.agora.chat.ChatMessage
import io.agora.chat.ChatRoom
import io.agora.chat.CustomMessageBody
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withTimeoutOrNull

class RtcIM(
    private val params: RtcParams,
    private val enableUserEnterMsg: Boolean
) {
    private val subscriptions = PendingActions()
    /**
     * Runs every cleanup registered so far (job cancels, listener removal, room leave) and empties
     * the set.
     */
    fun dispose() = subscriptions.runAndClear()

    private val stateFlow = ReplayFlowHolder<ChatStatus>(ChatStatus.InitState)
    val state: Flow<ChatStatus> get() = stateFlow.flow
    private val messages = mutableListOf<ChatMessageContent>().apply {
        // Seeded by roomId, while incoming messages are matched on imRoomId, so the two keys must
        // stay consistent with RtcParams.
        addAll(getHistory(params.roomInfo.roomId))
    }
    val messageList: List<ChatMessageContent> get() = messages
    private val messagesFlow: MutableSharedFlow<List<ChatMessageContent>> =
        createSharedFlow(0, emptyList<ChatMessageContent>())
    /**
     * Emits only each new batch, never the whole list; a collector that needs everything so far
     * reads messageList first.
     */
    val messageFlow: Flow<List<ChatMessageContent>> get() = messagesFlow

    private val incomingFlow = ReplayFlowHolder<List<TypedExtension>>(emptyList())
    val incomingMessageFlow: Flow<List<TypedExtension>> get() = incomingFlow.flow
    /**
     * Turns imUser into a flat string map by serialising it to JSON and reading it back, then sets
     * connectTag last so it overrides any imUser field of that name.
     */
    private val normalParams = mutableMapOf<String, String>().also {
        it += RtcInit.config.gson().fromJson<Map<String, String>>(
            RtcInit.config.gson().toJson(params.imUser), object : TypeToken<Map<String, String>>() {}.type
        )
        it["connectTag"] = MicType.Normal.code.toString()
    }.toMap()
    private val anonymousParams = mutableMapOf<String, String>().also {
        it += RtcInit.config.gson().fromJson<Map<String, String>>(
            RtcInit.config.gson().toJson(params.imUser), object : TypeToken<Map<String, String>>() {}.type
        )
        it["connectTag"] = MicType.Anonymous.code.toString()
    }.toMap()

    init {
        if (enableUserEnterMsg) {
            // With user-enter messages enabled, every join-room extension that JoinRoomContent can
            // parse becomes a UserEnterContent entry in both the list and the flow.
            val job = incomingMessageFlow.onEach {
                val messages = it.mapNotNull {
                    with(JoinRoomContent) { it.parse() }?.let(ChatMessageContent::UserEnterContent)
                }
                if (messages.isNotEmpty()) {
                    messagesFlow.tryEmit(messages)
                    this.messages.addAll(messages)
                }
            }.launchShareIn()
            subscriptions.addListener { job.cancel() }
        }
    }

    suspend fun sendImWhenLogin(c: ChatContent) {
        // Always sends non-anonymously, and only once the IM manager reports a login.
        RtcInit.imManager.runWhenLoggedIn("send") {
            sendMessage2(c, false)
        }
    }

    fun join() {
        val job = launchOnMain {
            RtcInit.config.log("join room:${params.roomInfo.imRoomId}")
            val chatManager = ChatClient.getInstance().chatManager()
            // Added before waiting for login, and its removal is registered so dispose detaches it
            // even if the join never finishes.
            val listener = MessageListener { messages -> onMessagesReceived(messages) }
            subscriptions.addListener { ChatClient.getInstance().chatManager().removeMessageListener(listener) }
            chatManager.addMessageListener(listener)

            val waitTime = TimeUnit.SECONDS.toMillis(5L)
            // Waits up to 5000 ms for a settled login state; a timeout yields null, which falls
            // into the else branch below.
            val s = withTimeoutOrNull(waitTime) {
                RtcInit.imManager.stateFlow.first { it == ImLoginState.LoggedIn || it == ImLoginState.LoggedOut }
            }
            RtcInit.config.log("join room, im login state " + s?.state)
            when (s) {
                // Two retries on top of the first attempt; see onError for how many calls that
                // allows.
                ImLoginState.LoggedIn -> joinChatRoom(tryCount = 2)
                ImLoginState.LoggedOut -> stateFlow.post(ChatStatus.ErrorState(s.state))
                else -> {
                    stateFlow.post(ChatStatus.ErrorState("unknown state " + (s?.state).ifEmptyOr { "timeout" }))
                }
            }
        }
        subscriptions.addListener { job.cancel() }
    }

    private fun onMessagesReceived(messages: List<ChatMessage>?) {
        // A null batch becomes empty, so an empty list is still posted to incomingFlow.
        val typedExtensions = messages.orEmpty()
            .filter { it.to == params.roomInfo.imRoomId }
            .map(ChatMessage::toTypedExtension)
        incomingFlow.post(typedExtensions)

        val messageContents = messages.orEmpty()
            .filter { it.to == params.roomInfo.imRoomId }
            .mapNotNull {
                RtcInit.config.logLazy {
                    "im message, type:${it.type.name}, ${it.ext()} ,${(it.body as? CustomMessageBody)?.params}"
                }
                ChatMessageContent.createMessage(it)
            }
        // Only messages that createMessage can map reach the UI flow and history; unmapped types
        // appear only in incomingMessageFlow.
        messagesFlow.tryEmit(messageContents)
        this.messages += messageContents
        putHistory(this.params.roomInfo.roomId, messageContents)
    }

    fun joinChatRoom(tryCount: Int) {
        ChatClient.getInstance().chatroomManager().joinChatRoom(params.roomInfo.imRoomId, true, "", object : ValueCallBack<ChatRoom> {
            override fun onSuccess(t: ChatRoom?) {
                launchOnMain {
                    // Leaving is registered only after a successful join, so dispose never leaves
                    // a room that was not joined.
                    subscriptions.addListener { ChatClient.getInstance().chatroomManager().leaveChatRoom(params.roomInfo.imRoomId) }
                    delay(200)
                    stateFlow.post(ChatStatus.OkState)
                    // Sent through sendDirect, so this user's own join notice is not added to the
                    // local list; other members receive it as a JoinRoomContent extension.
                    sendDirect(
                        JoinRoomContent(
                            params.imUser.uid.orEmpty(), params.imUser.nickname.orEmpty(), params.imUser.avatarUrl.orEmpty()
                        )
                    )
                }.also {
                    subscriptions.addListener(it::cancel)
                }
            }

            override fun onError(error: Int, errorMsg: String?) {
                // 201: not logged in to the IM service
                if (error == 201) {
                    RtcInit.login("rtc im")
                } else {
                    val job = launchOnMain {
                        // Retries while tryCount is non-negative: starting at 2, calls run with 2,
                        // 1, 0 and -1, so up to four attempts before ErrorState is posted.
                        if (tryCount >= 0) {
                            joinChatRoom(tryCount = tryCount - 1)
                        } else {
                            stateFlow.post(ChatStatus.ErrorState("code:$error, msg:$errorMsg"))
                        }
                    }
                    subscriptions.addListener(job::cancel)
                }
            }
        })
    }

    fun sendMessage2(content: ChatContent, isAnon: Boolean) {
        // Only these content types get a local entry; any other ChatContent is still sent but is
        // not added to the local list or flow.
        val c = when (content) {
            is TextContent -> ChatMessageContent.TextContent(params.imUser, content)
            is AstrolabeContent -> ChatMessageContent.AstrolabeContent(params.imUser, content)
            is DiceContent -> ChatMessageContent.DiceContent(params.imUser, content)
            is TarotContent -> ChatMessageContent.TarotContent(params.imUser, content)
            is EmojiContent -> ChatMessageContent.EmojiContent(params.imUser, content)
            is GiftContent -> ChatMessageContent.GiftContent(params.imUser, content)
            else -> null
        }
        // The local entry is added before sending, and a later send failure is only logged, so the
        // entry stays visible either way.
        if (c != null) {
            messagesFlow.tryEmit(listOf(c))
            this.messages += c
            putHistory(params.roomInfo.roomId, listOf(c))
        }

        // The anonymous map differs from the normal one only in its connectTag value.
        val map = if (isAnon) anonymousParams else normalParams
        val msg = content.createMessage(params, map)
        msg.setMessageStatusCallback(object : CallBack {
            override fun onSuccess() {}

            override fun onError(code: Int, error: String?) {
                RtcInit.config.logError("im send failed $code $error tag:${content.getTag()}")
            }
        })
        ChatClient.getInstance().chatManager().sendMessage(msg)
    }

    fun sendDirect(content: ChatContent) {
        // Same send path as sendMessage2, but it has no local entry and always uses the normal
        // (non-anonymous) params.
        val msg = content.createMessage(params, normalParams)
        msg.setMessageStatusCallback(object : CallBack {
            override fun onSuccess() {}

            override fun onError(code: Int, error: String?) {
                RtcInit.config.logError("im send failed $code $error tag:${content.getTag()}")
            }
        })
        ChatClient.getInstance().chatManager().sendMessage(msg)
    }

    companion object {
        /**
         * Holds at most 10 room entries, evicting the least recently used.
         */
        private val roomCache = LruCache<String, List<ChatMessageContent>>(10)

        /**
         * Returns an empty list for every room, so each RtcIM starts with no messages.
         */
        private fun getHistory(roomId: String): List<ChatMessageContent> {
            return emptyList()
        }

        @MainThread
        private fun putHistory(roomId: String, list: List<ChatMessageContent>) {
        }
    }
}
