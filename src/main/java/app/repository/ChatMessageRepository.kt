package app.repository

import app.api.MessageSendResponse
import im.biz.IMBizMessage
import com.zalberia.xuance.core.data.network.UserMessageRes
import kotlinx.coroutines.flow.Flow

interface ChatMessageRepository {
    /**
     * Failures come back as Result values rather than thrown exceptions. The Boolean rides
     * alongside the message list.
     */
    suspend fun fetchRecentMessages(): Result<Pair<List<IMBizMessage>, Boolean>>

    suspend fun sendTextMessage(content: String): Result<MessageSendResponse>

    suspend fun sendEmoji(emoji: String): Result<MessageSendResponse>

    fun observeIncomingMessages(): Flow<UserMessageRes>

    suspend fun deleteConversation(toUserId: String): Result<Unit>

    /**
     * Not suspending, unlike the sends and deletes around it.
     */
    fun setActiveUser(userId: String)

    suspend fun resendMessage(message: IMBizMessage): Result<Unit>

    suspend fun sendChatMessage(content: String): Result<MessageSendResponse>
}
