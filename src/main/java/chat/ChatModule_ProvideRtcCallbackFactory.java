package chat;

import callbacks.ServiceLocator;
import plugin.ChatPlugin;

public final class ChatModule_ProvideRtcCallbackFactory {
  public static ChatPlugin provide() {
    // The chat module registers its ChatPlugin in the ServiceLocator.
    return ServiceLocator.INSTANCE.getTypeService(ChatPlugin.class);
  }
}
