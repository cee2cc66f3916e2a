/*
 * Each property is a getter that returns a string resource id as an Int, not the text itself.
 */
package app.chatroom

/** Strings of the voice room. */
object ChatRoomStrings {
    val recordPermissionTip: Int get() = R.string.record_tip
    val RECORD_PERMISSION_DESC: Int get() = R.string.record_permission_content
    val filePermissionAlert: Int get() = R.string.room_file_permission_alert
    val cameraPermissionMessage: Int get() = R.string.room_camera_permission_message
}
