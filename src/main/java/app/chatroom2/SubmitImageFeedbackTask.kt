/*
 * Suspending task that reports userId with a reason, detail and files through the view model,
 * using the same delayed-loading pattern as SubmitFeedbackTask. On success it sends an
 * open-settings intent and shows a toast. A failure is only logged.
 */
package app.chatroom2

import androidx.compose.runtime.MutableState
import app.network.ErrorLogger
import app.toast.showToast
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SubmitImageFeedbackTask(
    private val model: ChatRoom2ViewModel,
    private val userId: String,
    private val reason: String,
    private val detail: String,
    private val images: List<File>,
    private val files: List<File>,
    private val loading: MutableState<Boolean>,
) : suspend CoroutineScope.() -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val job = scope.launch(block = ChatRoomLoadingDelay(loading))
        model.reportUser(
            userId = userId,
            reason = reason,
            detail = detail,
            images = images,
            files = files,
        ).onSuccess {
            model.handleUserIntent(RoomEvent.OpenSettings)
            showToast("反馈已收到，我们会尽快处理～")
        }.onFailure(ErrorLogger::log)
        // Reached after success or failure, so loading is cleared either way. Cancelling first
        // keeps the delayed job from setting it true again.
        job.cancel()
        setLoading(loading, false)
    }
}
