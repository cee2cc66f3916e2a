/*
 * Holds the announcement screen's state and saves an edited announcement through RoomRepository.
 * save sets loading, launches the update in viewModelScope, and then either marks success or logs
 * the error, clearing loading in both cases. Screen code observes uiState and can read startParam
 * for the initial values.
 */
package com.zalberia.xuance.feature.chat_room.room2.annoucement

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.monitor.getKeyWithPrefix
import app.network.logError
import app.repository.RoomRepository
import chatroom.announcement.AnnouncementUiState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatRoom2AnnouncementViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val chatRoomRepository: RoomRepository,
) : ViewModel() {
    /**
     * Null when the launch extras carry no parameter under the prefixed key.
     */
    val startParam =
        savedStateHandle.get<ChatRoom2AnnouncementStartParam>(ChatRoom2AnnouncementStartParam::class.java.getKeyWithPrefix())

    private val _uiState = MutableStateFlow(AnnouncementUiState())
    val uiState: StateFlow<AnnouncementUiState> = _uiState

    /**
     * Only the announcement is trimmed, so "  hi " is sent as "hi"; channelName and channelId go
     * to the repository unchanged.
     */
    fun save(announcement: String, channelName: String, channelId: String) {
        _uiState.update {
            it.copy(
                loading = true
            )
        }
        viewModelScope.launch {
            chatRoomRepository.updateAnnouncement(
                announcement = announcement.trim(),
                channelName = channelName,
                channelId = channelId
            ).onSuccess {
                _uiState.update {
                    it.copy(
                        loading = false, success = true
                    )
                }
            }.onFailure {
                it.logError()
                _uiState.update {
                    it.copy(
                        loading = false
                    )
                }
            }
        }
    }
}
