/*
 * Copies on_off.room_tools, read as an Int, into RoomSettings.rootToolOnOff, leaving it unchanged
 * when either key is missing.
 */
package app.chatroom

import app.json.JsonCallback
import com.google.gson.JsonObject

class RoomToolsConfigHandler : JsonCallback {
    override fun accept(jsonObj: JsonObject) {
        jsonObj.getAsJsonObject("on_off")?.get("room_tools")?.let {
            RoomSettings.rootToolOnOff = it.asInt
        }
    }
}
