/*
 * Looks up the relation to the room's uid and sets exitPage in roomState when it is Unknown or
 * Fans.
 */
package com.zalberia.xuance.feature.chat_room.room2

import com.zalberia.xuance.model.room.XChannelRoom
import kotlinx.coroutines.flow.update
import app.model.FriendType

//关系为粉丝或未知时退出页面
suspend fun ChatRoom2ViewModel.updateRoomStatus(room: XChannelRoom) {
    // A null uid is looked up as an empty string.
    val result = relationShipRepository.fetchUserCard(room.uid ?: "")
    // A failed lookup leaves roomState unchanged.
    if (result.isSuccess) {
        when (result.getOrThrow()) {
            FriendType.Unknown, FriendType.Fans -> {
                roomState.update { it.copy(exitPage = true) }
            }
            else -> {}
        }
    }
}
