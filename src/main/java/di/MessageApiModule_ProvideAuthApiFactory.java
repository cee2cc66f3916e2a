/*
 * Returns the MessageApi from AppModule.getMessageApi() through a static factory method.
 */
package di;

import app.di.AppModule;
import app.api.MessageApi;

public final class MessageApiModule_ProvideAuthApiFactory {
  public static MessageApi provide() {
    return AppModule.INSTANCE.getMessageApi();
  }
}
