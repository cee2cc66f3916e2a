package app.chatroom

import com.zalberia.xuance.R

/** String resources of the permission rationales shown before the album or the camera is asked for. */
object ChatRoomStrings {
    val filePermissionAlert = R.string.chat_room_file_permission_alert
    val cameraPermissionMessage = R.string.chat_room_camera_permission_message
}
