package chatroom;

import com.zalberia.xuance.feature.chat_room.room.ChatRoomFragment;

/**
 * The fragment component's injection of ChatRoomFragment.
 */
public interface ChatRoomFragmentComponent {
  void inject(ChatRoomFragment chatRoomFragment);
}
