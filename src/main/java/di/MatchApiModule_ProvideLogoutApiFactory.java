/*
 * Returns the MatchApi from AppModule.getMatchApi() through a static factory method.
 */
package di;

import app.di.AppModule;
import app.api.MatchApi;

public final class MatchApiModule_ProvideLogoutApiFactory {
  public static MatchApi provide() {
    return AppModule.INSTANCE.getMatchApi();
  }
}
