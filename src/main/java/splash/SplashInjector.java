package splash;

import app.binding.AppStatistics;
import com.zalberia.xuance.feature.home.splash.SplashActivity;

/**
 * Writes the @Inject fields of SplashActivity.
 */
public final class SplashInjector {
  public static void inject(SplashActivity instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }
}
