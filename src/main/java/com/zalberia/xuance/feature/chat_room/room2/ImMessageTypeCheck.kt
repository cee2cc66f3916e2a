/*
 * Returns true only for an OkState chat status, otherwise false.
 */
package com.zalberia.xuance.feature.chat_room.room2

import app.user2.ChatStatus

suspend fun imMessageTypeCheck(input: ChatStatus): Boolean = input is ChatStatus.OkState
