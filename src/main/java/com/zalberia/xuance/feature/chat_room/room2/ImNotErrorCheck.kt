/*
 * Returns false only for InitState; any other chat status passes.
 */
package com.zalberia.xuance.feature.chat_room.room2

import app.user2.ChatStatus

suspend fun imNotErrorCheck(input: ChatStatus): Boolean = input !is ChatStatus.InitState
