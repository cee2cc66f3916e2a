/*
 * Supplies the PhoneAuthCodeViewModel class's full name as a fixed key string.
 */
package phoneauth;

public final class PhoneAuthCodeViewModelKey {
  public static String getKey() {
    return "com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeViewModel";
  }
}
