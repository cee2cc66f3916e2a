/*
 * Sends a CancelMicRequest with reason "apply" and a no-op action; it differs from
 * ApplyDefaultAction by passing isCancelQueue as true.
 */
package app.chatroom2

import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel

internal class ApplyDialogAction(
    private val model: ChatRoom2ViewModel,
) : () -> Unit {
    override fun invoke() {
        model.handleUserIntent(
            RoomEvent.CancelMicRequest(
                isCancelQueue = true,
                reason = "apply",
                action = EmptyApplyCallback(),
            )
        )
    }
}
