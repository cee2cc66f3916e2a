/*
 * Returns the TopicApi from AppModule.getTopicApi() through a static factory method.
 */
package di;

import app.di.AppModule;
import app.api.TopicApi;

public final class TopicApiModule_ProvideRoomApiFactory {
  public static TopicApi provide() {
    return AppModule.INSTANCE.getTopicApi();
  }
}
