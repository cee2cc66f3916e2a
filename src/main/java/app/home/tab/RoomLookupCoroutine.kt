/*
 * Looks up a room by id through the view model and reports the outcome through the supplied
 * callbacks. A found room goes to onRoom. A success with no room shows a toast, reports the id and
 * a reason to onResult, and stores an empty string in map under the user's id. A failure reports
 * its message, or an empty string, to onResult and is logged. lookUp is a CoroutineScope extension
 * so it can launch the delayed loading job as a child.
 */
package app.home.tab

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.network.ErrorLogger
import app.toast.showToast
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.feature.home.tab.HomeTabViewModel
import com.zalberia.xuance.model.room.XChannelRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RoomLookupCoroutine (
    private val model: HomeTabViewModel,
    private val roomId: String,
    private val loading: MutableState<Boolean>,
    private val onRoom: (XChannelRoom) -> Unit,
    private val onResult: (String, String) -> Unit,
    private val map: SnapshotStateMap<String, String?>,
    private val user: RecoUser
) {

    suspend fun CoroutineScope.lookUp() {

        // Show the loading indicator only if the request takes longer than 300 ms
        val loadingJob = launch {
            delay(300)
            loading.SetBoolFlag(true)
        }
        try {
            val result =
                model.getRoomInfo(roomId)
            if (result.isSuccess) {
                val room = result.getOrThrow().room
                if (room != null) {
                    onRoom(room)
                } else {
                    "房间不存在".showToast()
                    onResult(roomId, "room not exist")
                    map[user.userId ?: ""] = ""
                }
            }
            result.exceptionOrNull()?.let {
                onResult(roomId, it.message ?: "")
                ErrorLogger.log(it)
            }
        } finally {
            // This finally block runs even on cancellation or an exception, so the delayed job
            // cannot fire later and loading is set back to false.
            loadingJob.cancel()
            loading.SetBoolFlag(false)
        }
    }
}
