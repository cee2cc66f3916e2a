/*
 * Fetches the room notice for the current channel and, on success, shows the menu and puts the
 * result into the input text; failures are only logged. A delayed job may raise the loading flag
 * while the fetch runs.
 */
package app.chatroom2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.network.ErrorLogger
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ChatRoom2SubmitCoroutine(
    private val model: ChatRoom2ViewModel,
    private val loading: MutableState<Boolean>,
    private val roomState: State<ChatRoomUiState>,
    private val menuVisible: MutableState<Boolean>,
    private val inputText: MutableState<String>,
) {
    suspend fun CoroutineScope.run() {
        // Turns the loading flag on only if the request is still running after a delay
        val loadingJob = launch(block = ChatRoomLoadingDelay(loading))
        model.loadRoomNotice(roomState.currentState.roomChannelName)
            .onSuccess {
                menuVisible.setMenuVisible(true)
                inputText.setInputText(it)
            }
            .onFailure(ErrorLogger::d)
        // Cancelling first stops the delayed job from setting loading after the flag is cleared.
        loadingJob.cancel()
        loading.setLoading(false)
    }
}
