/*
 * Returns the RtcApi, which AppModule hands out from getChatRoomApiService().
 */
package di;

import app.di.AppModule;
import app.api.RtcApi;

public final class RtcApiModule_ProvideChatApiFactory {
  public static RtcApi provide() {
    return AppModule.INSTANCE.getChatRoomApiService();
  }
}
