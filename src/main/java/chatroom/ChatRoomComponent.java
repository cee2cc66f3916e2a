package chatroom;

import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity;

/**
 * The activity component's injection of ChatRoomActivity.
 */
public interface ChatRoomComponent {
  void inject(ChatRoomActivity chatRoomActivity);
}
