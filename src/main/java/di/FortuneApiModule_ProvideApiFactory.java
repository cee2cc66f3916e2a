/*
 * Returns the FortuneApi from AppModule.getFortuneApi() through a static factory method.
 */
package di;

import app.di.AppModule;
import app.api.FortuneApi;

public final class FortuneApiModule_ProvideApiFactory {
  public static FortuneApi provide() {
    return AppModule.INSTANCE.getFortuneApi();
  }
}
