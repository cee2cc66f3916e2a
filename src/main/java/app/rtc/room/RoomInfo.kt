/*
 * Holds one room's identifiers, name, user id and member count. toString leaves out channelId and
 * memberCount.
 */
package app.rtc.room

class RoomInfo(
    val channelId: String,
    val roomId: String,
    val roomName: String,
    val imRoomId: String,
    val uid: Int,
    val memberCount: Int,
) {
    override fun toString(): String {
        return "(roomId='$roomId', roomName='$roomName', imRoomId='$imRoomId', uid=$uid)"
    }
}
