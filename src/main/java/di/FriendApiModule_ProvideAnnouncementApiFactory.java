/*
 * Returns the FriendApi from AppModule.getFriendApi() through a static factory method.
 */
package di;

import app.di.AppModule;
import app.api.FriendApi;

public final class FriendApiModule_ProvideAnnouncementApiFactory {
  public static FriendApi provide() {
    return AppModule.INSTANCE.getFriendApi();
  }
}
