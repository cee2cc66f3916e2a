/*
 * Returns BindPhoneViewModel's fully qualified class name as a constant string key.
 */
package bindphone;

public final class BindPhoneViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneViewModel";
  }
}
