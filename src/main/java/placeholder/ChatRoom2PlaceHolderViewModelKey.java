/*
 * Supplies the ChatRoom2PlaceHolderVM class's full name as a fixed key string.
 */
package placeholder;

public final class ChatRoom2PlaceHolderViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.chat_room.room2.placeholder.ChatRoom2PlaceHolderVM";
  }
}
