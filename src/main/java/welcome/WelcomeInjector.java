/*
 * Assigns the AppStatistics instance it is given to WelcomeActivity's statistics field.
 */
package welcome;

import app.binding.AppStatistics;
import com.zalberia.xuance.feature.profile.v3.welcome.WelcomeActivity;

/**
 * Writes the @Inject fields of WelcomeActivity.
 */
public final class WelcomeInjector {
  public static void inject(WelcomeActivity instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }
}
