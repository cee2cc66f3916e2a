/*
 * Bundles a gift's target profile and gift details into a chat payload whose attributes hold each
 * part as a separate JSON string.
 */
package app.chat.content

import app.chatroom.rtc.RtcInit
import app.user2.UserProfile
import org.json.JSONArray

class GiftContent (
    val targetInfo: UserProfile?,
    val giftInfo: RtcImGiftContentInfo?
): ChatContent {
    override fun getTag(): String = "gift->${targetInfo?.nickname}"

    /**
     * Each value is nested JSON text rather than flat keys; a null part is written as the string
     * "null".
     */
    override fun getAttachments(): Map<String, String> = mapOf(
        "targetInfo" to RtcInit.config.gson().toJson(targetInfo),
        "giftInfo" to RtcInit.config.gson().toJson(giftInfo),
    )
    override fun getAttachmentArrays(): Map<String, JSONArray> = ChatContentHelper.buildAttachmentArrays(this)

    companion object {
    }
}
