/*
 * Stores a RoomRepository and an AccountRepository into ChatRoomActivity's fields, one setter
 * each. The setters don't depend on each other, so callers may run them in any order.
 */
package chatroom;

import app.repository.AccountRepository;
import app.repository.RoomRepository;
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity;

/**
 * Writes the @Inject fields of ChatRoomActivity.
 */
public final class ChatRoomInjector {
  public static void setChatRoomRepository(ChatRoomActivity instance, RoomRepository chatRoomRepository) {
    instance.chatRoomRepository = chatRoomRepository;
  }

  public static void setAccountRepository(ChatRoomActivity instance, AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
