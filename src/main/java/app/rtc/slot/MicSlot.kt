package app.rtc.slot

import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

/** One of the eight seats of a multi-mic room: its user (null when empty), the seat lock, the host's mic lock, mute. */
data class MicSlot(
    val position: Int,
    val user: RtcMicQueueUser?,
    val locked: Boolean,
    val userLocked: Boolean,
    val muted: Boolean,
)
