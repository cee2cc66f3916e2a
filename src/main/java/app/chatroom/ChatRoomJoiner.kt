package app.chatroom

import androidx.fragment.app.FragmentActivity
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams

/** Enters a chat room; [onFailed] gets the reason. */
interface ChatRoomJoiner {
    fun join(
        activity: FragmentActivity,
        startParams: ChatRoomStartParams,
        onSuccess: () -> Unit,
        onFailed: (String) -> Unit
    )
}
