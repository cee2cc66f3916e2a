package app.rtc.room

/** One mic user's mute state, keyed by uid in RtcRoom.setMicUserMuteListener. */
fun interface MuteListener {
    fun onMuteChanged(muted: Boolean)
}
