/*
 * Decides, before entering a chat room, whether the room from the start parameters is used as is
 * or refreshed from the server. A missing parameter or room yields success with two nulls, and a
 * room owned by the current user is returned directly. Any other room is replaced by what
 * fetchChannelInfo returns for its channel name.
 */
package com.zalberia.xuance.feature.chat_room.room2.placeholder

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.monitor.getKeyWithPrefix
import app.repository.AccountRepository
import app.repository.RoomRepository
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChatRoom2PlaceHolderVM @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val chatRoomRepository: RoomRepository,
    private val accountRepository: AccountRepository
) : ViewModel() {

    private val startParams = savedStateHandle.get<ChatRoomStartParams>(ChatRoomStartParams::class.java.getKeyWithPrefix())
    /**
     * Empty when there are no start parameters or no room.
     */
    val roomName = startParams?.room?.backgroundUrl ?: ""

    suspend fun checkRoom(): Result<Pair<ChatRoomStartParams?, XChannelRoom?>> {
        var params = startParams ?: return Result.success(null to null)

        val room = params.room ?: return Result.success(null to null)

        if (room.uid == accountRepository.getCurrentUser()?.uid) {
            return Result.success(startParams to room)
        }
        // A null channel name is looked up as the empty string.
        val channelName = room.channelName ?: ""
        val channelInfo = chatRoomRepository.fetchChannelInfo(channelName)
        // A failed fetch passes through as a failure; on success the pair keeps the original
        // startParams with the fetched room.
        return channelInfo.map { startParams to it.room }

    }
}
