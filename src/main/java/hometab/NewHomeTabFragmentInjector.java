/*
 * Writes four injected values into a NewHomeTabFragment, with one static setter per field; the
 * setters and field names match HomeTabFragmentInjector. setChatRoomDataSource stores a ChatPlugin
 * in chatPlugin, and setHomeNavigator stores the HomeNavigator in homePlugin.
 */
package hometab;

import android.app.Activity;
import app.binding.AppStatistics;
import app.home.tabs2.HomeNavigator;
import com.zalberia.xuance.feature.home.tab.NewHomeTabFragment;
import plugin.ChatPlugin;

/**
 * Writes the @Inject fields of NewHomeTabFragment.
 */
public final class NewHomeTabFragmentInjector {
  public static void setAppStatistics(NewHomeTabFragment instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }

  public static void setActivity(NewHomeTabFragment instance, Activity activity) {
    instance.activity = activity;
  }

  public static void setChatRoomDataSource(NewHomeTabFragment instance, ChatPlugin chatPlugin) {
    instance.chatPlugin = chatPlugin;
  }

  public static void setHomeNavigator(NewHomeTabFragment instance, HomeNavigator homePlugin) {
    instance.homePlugin = homePlugin;
  }
}
