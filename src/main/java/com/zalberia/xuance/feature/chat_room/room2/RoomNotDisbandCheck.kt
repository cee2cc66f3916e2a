/*
 * False only for a Disbanded engine state; every other state passes.
 */
package com.zalberia.xuance.feature.chat_room.room2

import app.chatroom.rtc.RtcEngineError

suspend fun roomNotDisbandCheck(input: RtcEngineError): Boolean = input !is RtcEngineError.Disbanded
