/*
 * Returns a fixed class-name string used as the welcome view model's key.
 */
package welcome;

public final class WelcomeViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.profile.v3.welcome.WelcomeViewModel";
  }
}
