/*
 * Validates and submits a report. It refuses when there are no attachments and the first text is
 * empty. Otherwise it splits the attachments by media type into image and video file lists and
 * passes them, with both texts, to the callback.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import app.toast.showToast

class SubmitReportAction(
    private val bindings: SnapshotStateList<Pair<MediaType, File>>,
    private val onSubmit: (String, String, List<File>, List<File>) -> Unit,
    private val firstText: MutableState<String>,
    private val secondText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Text in the second field alone does not count as content.
        if (bindings.isEmpty() && firstText.value.isEmpty()) {
            showToast("至少选择填写一项内容哦~")
            return
        }

        val reason = firstText.value
        val description = secondText.value
        val covers = bindings.mapNotNull { if (it.first == MediaType.Image) it.second else null }
        val videos = bindings.mapNotNull { if (it.first == MediaType.Video) it.second else null }
        onSubmit(reason, description, covers, videos)
    }
}
