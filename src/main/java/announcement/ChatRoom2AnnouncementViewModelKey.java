/*
 * Supplies a fixed string, the view model's qualified class name, as its key.
 */
package announcement;

public final class ChatRoom2AnnouncementViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementViewModel";
  }
}
