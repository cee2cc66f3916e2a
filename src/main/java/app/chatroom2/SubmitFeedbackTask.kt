/*
 * Suspending task that submits feedback content, contact details and files through the view model
 * while a delayed loading job runs beside it in the same scope. On success it sends a leave-room
 * intent and shows a toast. On failure it only logs the error.
 */
package app.chatroom2

import androidx.compose.runtime.MutableState
import app.network.ErrorLogger
import app.toast.showToast
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SubmitFeedbackTask(
    private val model: ChatRoom2ViewModel,
    private val content: String,
    private val contact: String,
    private val images: List<File>,
    private val files: List<File>,
    private val loading: MutableState<Boolean>,
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val job = scope.launch(block = ChatRoomLoadingDelay(loading))
        model.submitFeedback(
            content = content,
            contact = contact,
            images = images,
            files = files,
        ).onSuccess {
            model.handleUserIntent(RoomEvent.LeaveRoom)
            showToast("反馈已收到，我们会尽快处理～")
        }.onFailure(ErrorLogger::log)
        // Reached after either outcome: it stops the pending 300 ms delay and then clears loading.
        job.cancel()
        setLoading(loading, false)
    }
}
