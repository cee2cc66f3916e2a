/*
 * Gson model for the openChatRoom bridge payload, holding one room.
 */
package app.chatroom.entry

import com.google.gson.annotations.SerializedName
import com.zalberia.xuance.model.room.XChannelRoom

class ChatRoomPayload {

  @SerializedName("room")
  var room: XChannelRoom? = null
}
