/*
 * Lists the outcomes of joining a room, each with a readable description.
 */
package app.rtc.room

enum class RoomJoinResult(val description: String) {
    None("none"),
    BannedByServer("banned by server"),
    RejoinSuccess("rejoin success")
}
