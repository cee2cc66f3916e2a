/*
 * Describes a user joining the room, sends its fields as string attributes, and can be rebuilt
 * from a received message's extension map.
 */
package app.chat.content

import app.chatroom.rtc.RtcInit
import org.json.JSONArray
import com.google.gson.annotations.SerializedName

class JoinRoomContent(
    @SerializedName("uid") val uid: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("avatarUrl") val avatarUrl: String?
) : ChatContent {
    override fun getTag(): String {
        return "joinRoom $nickname"
    }

    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getAttachmentArrays(): Map<String, JSONArray> =
        ChatContentHelper.buildAttachmentArrays(this)

    companion object {
        // Returns null unless the type is exactly "joinRoom"; otherwise it re-encodes the ext map
        // to JSON and decodes it into this class, turning any Gson failure into null.
        fun  TypedExtension.parse(): JoinRoomContent? {
            if (type != "joinRoom"){
                return null
            }
            return runCatching {
                val data = RtcInit.config.gson().toJson(this.ext)
                RtcInit.config.gson().fromJson(data, JoinRoomContent::class.java)
            }
                .getOrNull()
        }
    }
}
