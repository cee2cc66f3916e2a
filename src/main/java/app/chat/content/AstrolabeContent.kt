package app.chat.content

import org.json.JSONArray
import r6.c_2

/**
 * The tag reads "astrolabe null" when birthday is missing, because Kotlin string templates print
 * null.
 */
class AstrolabeContent(
    @c_2("userid") val uid: String?,
    @c_2("star") val star: String?,
    @c_2("username") val nickname: String?,
    @c_2("birthday") val birthday: String?,
    @c_2("latitude") val latitude: String?,
    @c_2("longitude") val longitude: String?
) : ChatContent {
    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getTag(): String = "astrolabe $birthday"
    override fun getAttachmentArrays(): Map<String, JSONArray> = ChatContentHelper.buildAttachmentArrays(this)
}
