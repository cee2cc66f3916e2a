/*
 * Hands a HomeActivity its GiftFileManager by writing the value straight into its field.
 */
package homemain;

import app.gift.db.GiftFileManager;
import com.zalberia.xuance.feature.home.main.HomeActivity;

/**
 * Writes the @Inject fields of HomeActivity.
 */
public final class HomeActivityInjector {
  public static void inject(HomeActivity instance, GiftFileManager giftFileManager) {
    instance.giftFileManager = giftFileManager;
  }
}
