/*
 * Returns LoginHomeV3Model's fully qualified class name as a fixed string.
 */
package loginhome;

public final class LoginHomeV3ViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model";
  }
}
