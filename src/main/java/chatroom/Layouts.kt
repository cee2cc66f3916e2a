package chatroom

/** Layouts of the voice-room screens. */
object Layouts {
    val activityChatRoom: Int get() = R.layout.activity_chat_room
    val fragmentChatRoom: Int get() = R.layout.fragment_chat_room
}

/** View ids of the voice-room screens. */
object Ids {
    val roomBackground: Int get() = R.id.roomBackground
}

/** View ids of the text popup (room notice). */
object TeenModeSettings {
    val popup_text: Int get() = R.id.popup_text
}
