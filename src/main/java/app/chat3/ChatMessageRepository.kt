/*
 * Bridges the chat SDK's message callbacks to this object's EventBus listeners, converting SDK
 * messages into IMBizMessage and delivering every batch through onEvent on the main thread. It
 * also creates per-conversation page repositories and exposes the shared ImUserController.
 */
package app.chat3

import android.os.Handler
import android.os.Looper
import app.chatpage.ChatListLoader
import app.chatpage.ChatPageRepository
import app.chatpage.IMChatRepositoryImpl
import app.monitor.EventBus
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import im.biz.IMBizMessage
import im.biz.IMBizMessageConverter
import im.biz.UserInfo2

object ChatMessageRepository : EventBus<List<IMBizMessage>>() {
    private val source = ImUserController
    private val mainHandler = Handler(Looper.getMainLooper())

    fun registerMessageListener() {
        EMClient.getInstance().chatManager().addMessageListener { messages ->
            dispatchIncomingMessages(messages)
        }
    }

    fun createLoader(
        currentUser: UserInfo2,
        targetUser: UserInfo2,
        reverse: Boolean,
        loadDataDelegate: ChatListLoader?
    ): ChatPageRepository {
        return IMChatRepositoryImpl(currentUser, targetUser, reverse, loadDataDelegate)
    }

    fun dispatchMessages(msgList: List<IMBizMessage>) {
        // On the main thread the batch is delivered synchronously; otherwise it is posted, so
        // onEvent always runs on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onEvent(msgList)
        } else {
            mainHandler.post { onEvent(msgList) }
        }
    }

    private fun dispatchIncomingMessages(messages: List<EMMessage>) {
        // Messages the converter returns null for are dropped; for example, three received with
        // one unconvertible gives a batch of two.
        val bizMessages = messages.mapNotNull { with(IMBizMessageConverter) { it.fromEMMessage() } }
        if (bizMessages.isEmpty()) return
        // Always posted, even when the callback arrives on the main thread, so delivery is
        // asynchronous.
        mainHandler.post { onEvent(bizMessages) }
    }

    fun getSource(): ImUserController {
        return source
    }
}
