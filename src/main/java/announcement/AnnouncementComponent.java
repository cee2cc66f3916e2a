package announcement;

import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementActivity;

/**
 * The activity component's injection of ChatRoom2AnnouncementActivity.
 */
public interface AnnouncementComponent {
  void inject(ChatRoom2AnnouncementActivity chatRoom2AnnouncementActivity);
}
