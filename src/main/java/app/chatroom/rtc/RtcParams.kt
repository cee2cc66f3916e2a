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
)
