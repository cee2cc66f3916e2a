/*
 * Checks that media was attached, splits the files by type and passes them with the current title,
 * description and uid to onSubmit.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.toast.showToast
import java.io.File

/**
 * 收集 mediaList 中的图片与视频，并回调给业务层；列表为空时提示上传
 */
class SubmitRecordAction(
    private val mediaList: SnapshotStateList<Pair<MediaType, File>>,
    private val onSubmit: (uid: String, title: String, desc: String, images: List<File>, videos: List<File>) -> Unit,
    private val userSummary: UserSummary?,
    private val titleState: MutableState<String>,
    private val descState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // With no media it only shows a toast; onSubmit is not called.
        if (mediaList.size == 0) {
            showToast("请上传现场截图或视频")
            return
        }

        // A missing summary yields an empty uid rather than blocking submission.
        val uid = userSummary?.uid ?: ""
        val title = titleState.value
        val desc = descState.value

        // Order is kept within each type: [(Image,a),(Video,b),(Image,c)] gives images [a,c] and
        // videos [b].
        val images = mediaList
            .mapNotNull { if (it.first == MediaType.Image) it.second else null }
        val videos = mediaList
            .mapNotNull { if (it.first == MediaType.Video) it.second else null }

        onSubmit(uid, title, desc, images, videos)
    }
}
