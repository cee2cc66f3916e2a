/*
 * Writes the HomeNavigator passed in into HomeQuestionTabFragment's homePlugin field, with no null
 * check and no clearing counterpart.
 */
package questiontab;

import app.home.tabs2.HomeNavigator;
import com.zalberia.xuance.feature.home.tab.h5tabs.HomeQuestionTabFragment;

/**
 * Writes the @Inject fields of HomeQuestionTabFragment.
 */
public final class HomeQuestionTabFragmentInjector {
  public static void setHomeNavigator(HomeQuestionTabFragment instance, HomeNavigator homePlugin) {
    instance.homePlugin = homePlugin;
  }
}
