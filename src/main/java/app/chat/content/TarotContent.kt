/*
 * Carries drawn tarot items and sends the whole list as one JSON string attribute instead of using
 * the shared round trip.
 */
package app.chat.content

import app.chatroom.rtc.RtcInit
import com.zalberia.xuance.feature.rtc.im.content.RtcImTarotItem
import org.json.JSONArray
import com.google.gson.annotations.SerializedName

class TarotContent(
    @SerializedName("tarots") val tarots: List<RtcImTarotItem>?
) : ChatContent {
    override fun getTag(): String = "tarot"

    override fun getAttachments(): Map<String, String> {
        // If serialization throws, the message carries no tarots attribute at all; a null list is
        // written as "null".
        return runCatching {
            RtcInit.config.gson().toJson(tarots)
        }.getOrNull()?.let {
            mapOf(
                "tarots" to it
            )
        }
            ?: mapOf()
    }

    override fun getAttachmentArrays(): Map<String, JSONArray> = emptyMap()
}
