/*
 * True only when the RTC engine state is Entered, false otherwise.
 */
package com.zalberia.xuance.feature.chat_room.room2

import app.chatroom.rtc.RtcEngineError

suspend fun roomEnterStateCheck(input: RtcEngineError): Boolean = input is RtcEngineError.Entered
