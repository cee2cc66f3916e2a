/*
 * Records a quit event with reason "apply" for the current user id and channel name, read from the
 * UI state at call time, then finishes the activity.
 */
package app.chatroom2

import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import app.binding.AppStatistics
import app.chatroom.RoomEvents

private class ApplyAndFinishCallback(
    private val appStatistics: AppStatistics,
    private val activity: FragmentActivity,
    private val uiState: State<ChatRoomUiState>,
) : () -> Unit {
    override fun invoke() {
        RoomEvents.instance.trackQuitTo(
            appStatistics = appStatistics,
            uid = uiState.currentState.currentUid,
            roomChannelName = uiState.currentState.roomChannelName,
            reason = "apply"
        )
        activity.finish()
    }
}
