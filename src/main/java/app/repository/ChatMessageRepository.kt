/*
 * Declares chat-message operations: loading recent messages, sending text, emoji or truth
 * messages, reporting mutual chat and exposure, and streaming incoming messages. Suspend members
 * wrap their outcome in Result, while incoming messages arrive as raw UserMessageRes values.
 */
package app.repository

import app.api.MessageSendResponse
import im.biz.IMBizMessage
import com.zalberia.xuance.core.data.network.UserMessageRes
import kotlinx.coroutines.flow.Flow

interface ChatMessageRepository {
    suspend fun fetchRecentMessages(): Result<Pair<List<IMBizMessage>, Boolean>>

    suspend fun sendTextMessage(content: String): Result<MessageSendResponse>

    suspend fun sendEmoji(emoji: String): Result<MessageSendResponse>

    suspend fun sendTruthMessage(content: String): Result<MessageSendResponse>

    fun observeIncomingMessages(): Flow<UserMessageRes>

    suspend fun reportMutualChat(toUserId: String): Result<Unit>

    /**
     * Not suspending, unlike the sends around it.
     */
    fun setActiveUser(userId: String)

    suspend fun reportExposure(message: IMBizMessage): Result<Unit>
}
