/*
 * States reported by the room controller: None before any result, Ok on success, and error cases
 * that carry a message, where RoomDestroy also records why the room was left.
 */
package app.chatroom.rtc

import app.rtc.room.RoomLeaveType

sealed class RtcEngineError(
    val message: String
) {
    object None : RtcEngineError("init")

    object Ok : RtcEngineError("ok")

    class FetchTokenError(msg: String) : RtcEngineError(msg)

    class EngineInitError(msg: String) : RtcEngineError(msg)

    class JoinRoomError(msg: String) : RtcEngineError(msg)

    class RoomDestroy(
        val source: RoomLeaveType,
        msg: String
    ) : RtcEngineError(msg)

    /**
     * Prefixes the case name so logs show which state it is; RoomDestroy also prints its leave
     * source.
     */
    override fun toString(): String {
        return when (this) {
            is None -> "RtcEngineErrorCode.None: $message"
            is Ok -> "RtcEngineErrorCode.Ok: $message"
            is FetchTokenError -> "RtcEngineErrorCode.FetchTokenError: $message"
            is EngineInitError -> "RtcEngineErrorCode.EngineInitError: $message"
            is JoinRoomError -> "RtcEngineErrorCode.JoinRoomError: $message"
            is RoomDestroy -> "RtcEngineErrorCode.RoomDestroy(source=${source}, msg=${message})"
        }
    }
}
