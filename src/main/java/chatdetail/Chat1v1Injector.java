/*
 * Copies an AppStatistics into Chat1v1Activity's field; the caller supplies both objects and
 * chooses when.
 */
package chatdetail;

import app.binding.AppStatistics;
import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity;

/**
 * Writes the @Inject fields of Chat1v1Activity.
 */
public final class Chat1v1Injector {
  public static void inject(Chat1v1Activity instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }
}
