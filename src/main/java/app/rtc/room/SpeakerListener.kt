package app.rtc.room

/** Every speaker's volume report (the local user under its IM uid), set through RtcRoom.setSpeakerListener. */
fun interface SpeakerListener {
    fun onVolume(volume: Int, uid: String)
}
