package app.splash;

import com.zalberia.xuance.feature.home.splash.SplashActivity;

/**
 * The activity component's injection of SplashActivity.
 */
public interface SplashActivityComponent {
  void inject(SplashActivity splashActivity);
}
