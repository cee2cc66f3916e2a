/*
 * Holds a dice roll's palace, astro and planet names with their ids, and exposes them as string
 * attributes through the shared helper.
 */
package app.chat.content

import org.json.JSONArray
import com.google.gson.annotations.SerializedName

class DiceContent(
    @SerializedName("palace") val palace: String?,
    @SerializedName("palaceId") val palaceId: Int?,
    @SerializedName("astro") val astro: String?,
    @SerializedName("astroId") val astroId: Int?,
    @SerializedName("planet") val planet: String?,
    @SerializedName("planetId") val planetId: String?,
) : ChatContent {
    override fun getTag(): String = "dice"

    /**
     * The round trip turns the Int ids into strings, so a palaceId of 3 is sent as "3".
     */
    override fun getAttachments(): Map<String, String> = ChatContentHelper.buildAttachments(this)
    override fun getAttachmentArrays(): Map<String, JSONArray> = ChatContentHelper.buildAttachmentArrays(this)
}
