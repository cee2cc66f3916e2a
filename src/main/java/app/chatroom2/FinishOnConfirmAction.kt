package app.chatroom2

import androidx.fragment.app.FragmentActivity
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel

private class FinishOnConfirmAction(
    private val model: ChatRoom2ViewModel,
    private val activity: FragmentActivity,
) : (Boolean) -> Unit {
    /**
     * Nothing happens when the user declines; otherwise the room is left before the activity is
     * closed.
     */
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            model.handleUserIntent(RoomEvent.LeaveRoom)
            activity.finish()
        }
    }
}
