/*
 * Assigns the given AppStatistics to PhoneAuthCodeActivity's appStatistics field, with no null
 * check and no clearing counterpart.
 */
package phoneauth;

import app.binding.AppStatistics;
import com.zalberia.xuance.feature.profile.v3.phone.auth.PhoneAuthCodeActivity;

/**
 * Writes the @Inject fields of PhoneAuthCodeActivity.
 */
public final class PhoneAuthCodeInjector {
  public static void inject(PhoneAuthCodeActivity instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }
}
