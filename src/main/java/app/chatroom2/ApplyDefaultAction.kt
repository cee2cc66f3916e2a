/*
 * Sends a CancelMicRequest with reason "apply" and isCancelQueue set to false, with a no-op
 * EmptyCloseCallback as its action.
 */
package app.chatroom2

import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel

private class ApplyDefaultAction(
    private val model: ChatRoom2ViewModel,
) : () -> Unit {
    override fun invoke() {
        model.handleUserIntent(
            RoomEvent.CancelMicRequest(
                isCancelQueue = false,
                reason = "apply",
                action = EmptyCloseCallback(),
            )
        )
    }
}
