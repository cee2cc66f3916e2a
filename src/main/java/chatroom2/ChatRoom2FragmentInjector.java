/*
 * Four independent setters copy a ChatPlugin, an Activity, an AccountRepository and an
 * AppStatistics into ChatRoom2Fragment's fields. The caller provides each value, and the calls may
 * come in any order.
 */
package chatroom2;

import android.app.Activity;
import app.binding.AppStatistics;
import app.repository.AccountRepository;
import com.zalberia.xuance.feature.chat_room.room2.ChatRoom2Fragment;
import plugin.ChatPlugin;

/**
 * Writes the @Inject fields of ChatRoom2Fragment.
 */
public final class ChatRoom2FragmentInjector {
  /**
   * Despite the method's name, the argument is stored in the chatPlugin field.
   */
  public static void setChatRoomDataSource(ChatRoom2Fragment instance, ChatPlugin chatPlugin) {
    instance.chatPlugin = chatPlugin;
  }

  public static void setActivity(ChatRoom2Fragment instance, Activity activity) {
    instance.activity = activity;
  }

  public static void setAccountRepository(ChatRoom2Fragment instance, AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void setAppStatistics(ChatRoom2Fragment instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }
}
