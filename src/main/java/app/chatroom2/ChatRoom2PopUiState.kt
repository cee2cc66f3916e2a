/*
 * Popup state for the chat room screen; by default the mic-queue and online-user popups start
 * hidden.
 */
package app.chatroom2

import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2SimpleAlertState

data class ChatRoom2PopUiState(
    val showMicQueuePopState: Boolean = false,
    val showGiftForUid: String = "",
    val showOnlineUsers: Boolean = false,
    val joinErrorAlertState: ChatRoom2SimpleAlertState = ChatRoom2SimpleAlertState()
)
