/*
 * Writes the given AppStatistics into a MergeAccountActivity's field; a null instance throws
 * NullPointerException.
 */
package mergeaccount;

import app.binding.AppStatistics;
import com.zalberia.xuance.feature.profile.v3.phone.merge.MergeAccountActivity;

/**
 * Writes the @Inject fields of MergeAccountActivity.
 */
public final class MergeAccountInjector {
  public static void inject(MergeAccountActivity instance, AppStatistics appStatistics) {
    instance.appStatistics = appStatistics;
  }
}
