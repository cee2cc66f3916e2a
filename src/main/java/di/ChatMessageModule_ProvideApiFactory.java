/*
 * Returns the ChatMessageRepository that AppModule.getDispatcher() gives, with nothing cached
 * here.
 */
package di;

import app.di.AppModule;
import app.chat3.ChatMessageRepository;

public final class ChatMessageModule_ProvideApiFactory {
  public static ChatMessageRepository provide() {
    return AppModule.INSTANCE.getDispatcher();
  }
}
