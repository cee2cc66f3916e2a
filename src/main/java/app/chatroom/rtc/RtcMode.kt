/*
 * Room mode; RtcEngine2 picks its mic queue and IM options from it.
 */
package app.chatroom.rtc

enum class RtcMode(private val desc: String) {
    Mic1V1("1v1"),
    MultiMic("1vN"),
}
