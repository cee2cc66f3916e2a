package app.chatroom.rtc

/** Engine callbacks for the host; InitRtcRunnable's environment supplies an empty one. */
interface RtcListener
