/*
 * Returns the FeedbackApi from AppModule.getFeedbackApi() through a static factory method.
 */
package di;

import app.di.AppModule;
import app.api.FeedbackApi;

public final class FeedbackApiModule_ProvideaUserApiFactory {
  public static FeedbackApi provide() {
    return AppModule.INSTANCE.getFeedbackApi();
  }
}
