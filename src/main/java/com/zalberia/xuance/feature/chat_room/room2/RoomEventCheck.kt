/*
 * Same test as the enter check: true only for Entered states.
 */
package com.zalberia.xuance.feature.chat_room.room2

import app.chatroom.rtc.RtcEngineError

suspend fun roomEventCheck(input: RtcEngineError): Boolean = input is RtcEngineError.Entered
