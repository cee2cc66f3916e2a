/*
 * Parses a "mikeQueue" typed extension into a MicQueueEntry by reading the same ext data twice,
 * once as MikeQueueContent and once as UserProfile.
 */
package app.rtc.micqueue

import app.chat.content.MikeQueueContent
import app.chat.content.TypedExtension
import app.chatroom.rtc.RtcInit
import app.user2.UserProfile

// 麦序消息实体类：将消息的 extras 字段解析为 MikeQueueContent 与 UserProfile 对象
class MicQueueEntry(
    val content: MikeQueueContent?,
    val user: UserProfile?
) {

    companion object {
        fun TypedExtension.parseMessage(): MicQueueEntry? {
            if (type == "mikeQueue") {
                // Converting ext to JSON text lets it be read as both types. A failed parse nulls
                // only that field, and any other type returns null.
                val extras = RtcInit.config.gson().toJson(this.ext)
                val deFields = runCatching {
                    RtcInit.config.gson().fromJson(extras, MikeQueueContent::class.java)
                }.getOrNull()
                val user = runCatching {
                    RtcInit.config.gson().fromJson(extras, UserProfile::class.java)
                }.getOrNull()
                return MicQueueEntry(deFields, user)
            }
            return null
        }
    }
}
