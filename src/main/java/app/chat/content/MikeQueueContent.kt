/*
 * Carries a mic queue connection tag as a custom chat payload.
 */
package app.chat.content

import app.rtc.micqueue.MicType
import org.json.JSONArray
import com.google.gson.annotations.SerializedName

class MikeQueueContent(
    @SerializedName("connectTag") val connectTag: MicType
) : ChatContent {
    /**
     * The tag uses the MicType's code, while the attributes come from the shared JSON round trip.
     */
    override fun getTag(): String = "mikeQueue ${connectTag.code}"

    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getAttachmentArrays(): Map<String, JSONArray> = ChatContentHelper.buildAttachmentArrays(this)
}
