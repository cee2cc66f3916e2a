/*
 * Reports whether an RTC engine state means the room ended: a Left with source Disband, or
 * Stopped.
 */
package com.zalberia.xuance.feature.chat_room.room2

import app.rtc.room.RoomLeaveType
import app.chatroom.rtc.RtcEngineError

suspend fun disbandedCheck(input: RtcEngineError): Boolean {
    // Inputs other than Left give a null source, which never matches Disband.
    val source = (input as? RtcEngineError.Left)?.source
    return source == RoomLeaveType.Disband || input is RtcEngineError.Stopped
}
