/*
 * Copies an AppStatistics into BindPhoneActivity's field; the caller supplies both objects and
 * decides when injection runs.
 */
package bindphone;

import app.binding.AppStatistics;
import com.zalberia.xuance.feature.profile.v3.phone.bind.BindPhoneActivity;

/**
 * Writes the @Inject fields of BindPhoneActivity.
 */
public final class BindPhoneInjector {
  public static void inject(BindPhoneActivity instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }
}
