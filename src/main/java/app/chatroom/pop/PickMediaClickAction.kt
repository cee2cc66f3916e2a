/*
 * Click handler for the pick button. When files already holds three or more entries it shows a
 * toast and stops; otherwise it launches PickMediaCoroutine in the given scope.
 */
package app.chatroom.pop

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.fragment.app.FragmentActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.toast.showToast

class PickMediaClickAction constructor(
    private val files: SnapshotStateList<Pair<MediaType, File>>,
    private val scope: CoroutineScope,
    private val activity: FragmentActivity,
) : () -> Unit {

    override fun invoke() {
        // This cap of 3 matches the 3 - files.size maxCount in PickMediaCoroutine, so that count
        // is at least 1 when picking starts.
        if (files.size >= 3) {
            showToast("\u6700\u591a\u90093\u5f20\u56fe\u7247")
        }else{
            scope.launch { PickMediaCoroutine(activity, files).invoke() }
        }
    }
}
