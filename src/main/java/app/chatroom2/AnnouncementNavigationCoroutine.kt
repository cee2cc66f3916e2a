/*
 * Fetches the room notice for the current channel and, on success, opens the announcement screen
 * with that notice and the room's name and id; failures are only logged. The loading flag is
 * cleared afterwards in both cases.
 */
package app.chatroom2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import app.network.ErrorLogger
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementActivity
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementStartParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AnnouncementNavigationCoroutine(
    private val model: ChatRoom2ViewModel,
    private val loading: MutableState<Boolean>,
    private val roomState: State<ChatRoomUiState>,
    private val activity: FragmentActivity,
) {
    suspend fun CoroutineScope.run() {
        // Turns the loading flag on only if the request is still running after a delay
        val jobToLoading = launch { DelayedFlagCoroutine(loading).run() }
        model.loadRoomNotice(roomState.currentState.roomChannelName)
            .onSuccess { result ->
                val nowState = roomState.currentState
                ChatRoom2AnnouncementActivity.start(
                    activity,
                    ChatRoom2AnnouncementStartParam(
                        result,
                        nowState.roomChannelName,
                        nowState.roomChannelId,
                    )
                )
            }.onFailure {
                ErrorLogger.d(it)
            }
        // Cancelling before clearing keeps the delayed job from setting loading back to true after
        // it is cleared.
        jobToLoading.cancel()
        loading.setLoading(false)
    }
}
