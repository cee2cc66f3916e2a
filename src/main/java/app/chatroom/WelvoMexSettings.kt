package app.chatroom

/** View ids of the image source sheet (camera, album, cancel). */
object WelvoMexSettings {
    val cameraOption: Int get() = R.id.room_option_camera
    val albumOption: Int get() = R.id.room_option_album
    val cancelOption: Int get() = R.id.room_option_cancel
}
