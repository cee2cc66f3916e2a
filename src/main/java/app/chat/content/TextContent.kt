/*
 * Holds plain message text; createMessage sends it as a text body, so these attribute methods play
 * no part there.
 */
package app.chat.content

import org.json.JSONArray
import com.google.gson.annotations.SerializedName

class TextContent(
    @SerializedName("content") val content: String?
) : ChatContent {
    override fun getTag(): String = "txt $content"

    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getAttachmentArrays(): Map<String, JSONArray> =
        ChatContentHelper.buildAttachmentArrays(this)
}
