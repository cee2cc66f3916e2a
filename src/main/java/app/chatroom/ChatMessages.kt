package app.chatroom

import app.core.ResourceHelper
import com.zalberia.xuance.R

/** Texts shown by the voice-room lists. */
object ChatMessages {
    val tipMessage: String get() = ResourceHelper.getString(R.string.room_list_tip)
}
