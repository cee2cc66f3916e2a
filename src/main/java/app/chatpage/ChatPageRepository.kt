/*
 * Contract for a chat page: suspending single and group sends, a Flow of ChatPageData to observe,
 * a Result-wrapped loadPre, listener registration per UserInfo2, and clear.
 */
package app.chatpage

import im.biz.IMBizMessage
import im.biz.MessageBody2
import im.biz.UserInfo2
import kotlinx.coroutines.flow.Flow

interface ChatPageRepository {

    suspend fun sendGroupMessage(serverId: String, groupId: String, body: MessageBody2)
    suspend fun sendMessage(msg: IMBizMessage)
    fun addListener(targetInfo: UserInfo2)
    fun observeChatPages(): Flow<ChatPageData>
    suspend fun loadPre(): Result<Boolean>
    fun clear()

}
