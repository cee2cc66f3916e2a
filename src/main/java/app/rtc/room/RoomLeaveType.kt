/*
 * Lists the ways of leaving a room, each tagged with a source string.
 */
package app.rtc.room

enum class RoomLeaveType(val source: String) {
    Exit("exit"),
    Disband("disband")
}
