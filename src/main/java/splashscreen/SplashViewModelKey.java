/*
 * Returns a fixed class-name string used as the splash view model's key.
 */
package splashscreen;

public final class SplashViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.home.splash.screen.SplashViewModel";
  }
}
