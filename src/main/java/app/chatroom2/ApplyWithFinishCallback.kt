/*
 * Sends a CancelMicRequest with reason "apply" and isCancelQueue false. It matches
 * ApplyWithFinishAction except that its action is ApplyAndFinishCallback, which also records the
 * quit and then finishes the activity.
 */
package app.chatroom2

import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import app.binding.AppStatistics
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel

private class ApplyWithFinishCallback(
    private val model: ChatRoom2ViewModel,
    private val appStatistics: AppStatistics,
    private val activity: FragmentActivity,
    private val uiState: State<ChatRoomUiState>,
) : () -> Unit {
    override fun invoke() {
        model.handleUserIntent(
            RoomEvent.CancelMicRequest(
                isCancelQueue = false,
                reason = "apply",
                action = ApplyAndFinishCallback(appStatistics, activity, uiState),
            )
        )
    }
}
