/*
 * Stores an AccountRepository into ChatRoomFragment's field; the caller supplies both objects and
 * chooses when it runs.
 */
package chatroom;

import app.repository.AccountRepository;
import com.zalberia.xuance.feature.chat_room.room.ChatRoomFragment;

/**
 * Writes the @Inject fields of ChatRoomFragment.
 */
public final class ChatRoomFragmentInjector {
  public static void setAccountRepository(ChatRoomFragment instance, AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
