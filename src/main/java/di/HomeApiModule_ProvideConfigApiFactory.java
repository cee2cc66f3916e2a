/*
 * Returns the HomeApi from AppModule.getHomeApi() through a static factory method.
 */
package di;

import app.di.AppModule;
import app.api.HomeApi;

public final class HomeApiModule_ProvideConfigApiFactory {
  public static HomeApi provide() {
    return AppModule.INSTANCE.getHomeApi();
  }
}
