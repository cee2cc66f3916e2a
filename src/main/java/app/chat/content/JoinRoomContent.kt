package app.chat.content

import app.chatroom.rtc.RtcInit
import org.json.JSONArray
import r6.c_2

class JoinRoomContent(
    @c_2("uid") val uid: String?,
    @c_2("nickname") val nickname: String?,
    @c_2("avatarUrl") val avatarUrl: String?
) : ChatContent {
    override fun getTag(): String {
        return "joinRoom $nickname"
    }

    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getAttachmentArrays(): Map<String, JSONArray> =
        ChatContentHelper.buildAttachmentArrays(this)

    companion object {
        // Null unless type is "joinRoom"; the full ext, user-info keys included, is turned into
        // JSON and decoded.
        fun  TypedExtension.parse(): JoinRoomContent? {
            if (type != "joinRoom"){
                return null
            }
            // A failed conversion returns null instead of throwing to the caller.
            return runCatching {
                val data = RtcInit.config.imManager.toJson(this.ext)
                RtcInit.config.imManager.fromJson(data, JoinRoomContent::class.java)
            }
                .getOrNull()
        }
    }
}
