/*
 * Writes four injected values into a HomeTabFragment, with one static setter per field.
 * setChatRoomDataSource stores a ChatPlugin in chatPlugin, and setHomeNavigator stores the
 * HomeNavigator in homePlugin. Each setter only assigns the value and does not check it for null.
 */
package hometab;

import android.app.Activity;
import app.binding.AppStatistics;
import app.home.tabs2.HomeNavigator;
import com.zalberia.xuance.feature.home.tab.HomeTabFragment;
import plugin.ChatPlugin;

/**
 * Writes the @Inject fields of HomeTabFragment.
 */
public final class HomeTabFragmentInjector {
  public static void setAppStatistics(HomeTabFragment instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }

  public static void setActivity(HomeTabFragment instance, Activity activity) {
    instance.activity = activity;
  }

  public static void setChatRoomDataSource(HomeTabFragment instance, ChatPlugin chatPlugin) {
    instance.chatPlugin = chatPlugin;
  }

  public static void setHomeNavigator(HomeTabFragment instance, HomeNavigator homePlugin) {
    instance.homePlugin = homePlugin;
  }
}
