/*
 * Returns ChatRoom2ViewModel's fully qualified class name as a string key.
 */
package chatroom2;

public final class ChatRoom2ViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.chat_room.room2.ChatRoom2ViewModel";
  }
}
