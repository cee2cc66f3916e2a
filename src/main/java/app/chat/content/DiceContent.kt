package app.chat.content

import org.json.JSONArray
import r6.c_2

class DiceContent(
    @c_2("palace") val palace: String?,
    @c_2("palaceId") val palaceId: Int?,
    @c_2("astro") val astro: String?,
    @c_2("astroId") val astroId: Int?,
    @c_2("planet") val planet: String?,
    @c_2("planetId") val planetId: String?,
) : ChatContent {
    /**
     * The tag is constant and carries none of the dice values, unlike most other contents.
     */
    override fun getTag(): String = "dice"

    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getAttachmentArrays(): Map<String, JSONArray> = ChatContentHelper.buildAttachmentArrays(this)
}
