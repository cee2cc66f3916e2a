/*
 * Static setters that each assign one injected value, the OneLoginController or the AppStatistics,
 * into a LoginHomeV3Activity's field. A null instance makes the assignment throw
 * NullPointerException.
 */
package loginhome;

import app.binding.AppStatistics;
import app.callback2.OneLoginController;
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity;

/**
 * Writes the @Inject fields of LoginHomeV3Activity.
 */
public final class LoginHomeInjector {
  public static void setOneLoginController(LoginHomeV3Activity instance, OneLoginController oneLoginController) {
    instance.oneLoginController = oneLoginController;
  }

  public static void setAppStatistics(LoginHomeV3Activity instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }
}
