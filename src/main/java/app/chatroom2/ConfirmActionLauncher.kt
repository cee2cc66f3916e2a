/*
 * Launches an authorization check on the given scope before taking mic slot position, with loading
 * shown only if the check runs past the 300 ms delay. When authorized it sends a mic-slot
 * selection intent. When not, it opens the confirm dialog and records a statistics event. A
 * failure is only logged. The launched job goes to setBackAction wrapped in a canceller, so that
 * action can abort the pending check.
 */
package app.chatroom2

import androidx.compose.runtime.MutableState
import app.binding.AppStatistics
import app.chatroom.pop.ConfirmDialogState
import app.network.ErrorLogger
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConfirmActionLauncher(
    private val scope: CoroutineScope,
    private val model: ChatRoom2ViewModel,
    private val loading: MutableState<Boolean>,
    private val position: Int,
    private val appStatistics: AppStatistics,
    private val dialogState: MutableState<ConfirmDialogState>,
    private val backAction: MutableState<() -> Unit>,
) : () -> Unit {

    override fun invoke() {
        val job = scope.launch {
            val loadingJob = launch(block = ChatRoomLoadingDelay(loading))
            try {
                model.checkAuth()
                    .onSuccess { authorized ->
                        if (authorized) {
                            model.handleUserIntent(RoomEvent.SelectMicSlot(position))
                        } else {
                            setPendingDialog(
                                dialogState,
                                ConfirmDialogState(
                                    open = true,
                                ),
                            )
                            appStatistics.onEvent("room_RNA_show")
                        }
                    }
                    .onFailure(ErrorLogger::log)
            } finally {
                // Runs on success, failure or cancellation. Cancelling first stops the delayed job
                // from setting loading to true after it has been cleared.
                loadingJob.cancel()
                setLoading(loading, false)
            }
        }
        setBackAction(backAction, CancelFeedbackJobAction(job))
    }
}
