/*
 * Names the user to remove from the room, sends that uid as a string attribute, and parses it back
 * from a received message's extension.
 */
package app.chat.content

import app.chatroom.rtc.RtcInit
import org.json.JSONArray
import com.google.gson.annotations.SerializedName

class KickoffContent (
    @SerializedName("targetUid") val targetUid: String?
): ChatContent {
    override fun getTag(): String = "kickoff $targetUid"

    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getAttachmentArrays(): Map<String, JSONArray> = ChatContentHelper.buildAttachmentArrays(this)

    companion object {
        // A type other than "kickoff" gives null, and so does any exception while the ext map is
        // converted back into this class.
        fun TypedExtension.parse(): KickoffContent? {
            if (type != "kickoff") {
                return null
            }
            return runCatching {
                val data = RtcInit.config.gson().toJson(this.ext)
                RtcInit.config.gson().fromJson(data, KickoffContent::class.java)
            }
                .getOrNull()
        }
    }
}
