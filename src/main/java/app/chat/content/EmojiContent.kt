/*
 * Wraps a single emoji value as a chat payload whose attributes come from the shared JSON round
 * trip.
 */
package app.chat.content

import org.json.JSONArray
import com.google.gson.annotations.SerializedName

class EmojiContent (
    @SerializedName("emoji") val emoji: String?
): ChatContent {
    override fun getTag(): String = "emoji $emoji"

    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getAttachmentArrays(): Map<String, JSONArray> = ChatContentHelper.buildAttachmentArrays(this)
}
