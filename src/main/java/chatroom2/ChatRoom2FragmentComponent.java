package chatroom2;

import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2Fragment;

/**
 * The fragment component's injection of ChatRoom2Fragment.
 */
public interface ChatRoom2FragmentComponent {
  void inject(ChatRoom2Fragment chatRoom2Fragment);
}
