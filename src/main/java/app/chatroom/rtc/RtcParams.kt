package app.chatroom.rtc

import app.rtc.room.RoomInfo
import app.user2.UserProfile

/**
 * Inputs for one RtcEngine2; type picks which mic queue it builds.
 */
class RtcParams(
    val roomInfo: RoomInfo,
    val imUser: UserProfile,
    val type: RtcMode,
    val autoMic: Boolean,
) {
    /** The key RtcEngineHolder hands out for the engine built from these params. */
    val hashId: String = hashCode().toString()
}
