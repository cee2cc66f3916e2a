/*
 * Returns the AccountService from AppModule.getAccountPlugin() through a static factory method.
 */
package di;

import app.di.AppModule;
import account.AccountService;

public final class WelvoMexSettings_ProvideHttpClientFactory {
  public static AccountService provide() {
    return AppModule.INSTANCE.getAccountPlugin();
  }
}
