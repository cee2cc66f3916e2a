/*
 * A no-argument callback that sends the ShowOnlineUsers intent to the model.
 */
package app.chatroom2

import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel

private class DispatchDefaultAction(
    private val model: ChatRoom2ViewModel,
) : () -> Unit {
    override fun invoke() {
        model.handleUserIntent(RoomEvent.ShowOnlineUsers)
    }
}
