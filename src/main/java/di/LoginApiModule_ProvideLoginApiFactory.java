/*
 * Returns the LoginApi from AppModule.getLoginApi() through a static factory method.
 */
package di;

import app.di.AppModule;
import app.api.LoginApi;

public final class LoginApiModule_ProvideLoginApiFactory {
  public static LoginApi provide() {
    return AppModule.INSTANCE.getLoginApi();
  }
}
