/*
 * Carries a user's astrolabe request fields as a chat payload whose string attributes come from
 * the shared JSON round trip and whose array attributes are always empty.
 */
package app.chat.content

import org.json.JSONArray
import com.google.gson.annotations.SerializedName

class AstrolabeContent(
    @SerializedName("userid") val uid: String?,
    @SerializedName("star") val star: String?,
    @SerializedName("username") val nickname: String?,
    @SerializedName("birthday") val birthday: String?,
    @SerializedName("latitude") val latitude: String?,
    @SerializedName("longitude") val longitude: String?
) : ChatContent {
    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    /**
     * A null birthday prints into the tag as "astrolabe null".
     */
    override fun getTag(): String = "astrolabe $birthday"
    override fun getAttachmentArrays(): Map<String, JSONArray> = ChatContentHelper.buildAttachmentArrays(this)
}
