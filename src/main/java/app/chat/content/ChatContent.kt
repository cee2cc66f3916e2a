/*
 * Defines the sealed family of chat payloads, plus a helper that turns most of them into message
 * attributes by a JSON round trip through the configured Gson.
 */
package app.chat.content

import app.chatroom.rtc.RtcInit
import org.json.JSONArray

/**
 * Sealed, so the when in createMessage must name every implementation; adding one means adding a
 * branch there.
 */
sealed interface ChatContent {
    fun getAttachments(): Map<String, String>
    fun getTag(): String
    fun getAttachmentArrays(): Map<String, JSONArray>

}

object ChatContentHelper {
        // Serializes the content and reads it back as a flat string map
        fun buildAttachments(content: ChatContent): Map<String, String> {
            return RtcInit.config.gson().fromJson(
                RtcInit.config.gson().toJson(content),
                object : com.google.gson.reflect.TypeToken<Map<String, String>>() {}.type
            )
        }

        /**
         * Returns an empty map for any input, so no payload routed here adds array attributes.
         */
        fun buildAttachmentArrays(content: ChatContent): Map<String, JSONArray> {
            return mapOf()
        }

    }
