/*
 * True only when the profile state is Empty; all others give false.
 */
package com.zalberia.xuance.feature.chat_room.room2

import app.user.ProfileState

suspend fun imConnectedCheck(input: ProfileState) = input is ProfileState.Empty
