package home;

import app.home.tabs2.HomeNavigator;
import callbacks.ServiceLocator;

public final class HomeModule_ProvideRtcManagerFactory {
  public static HomeNavigator provide() {
    // The home module registers its HomeNavigator in the ServiceLocator.
    return ServiceLocator.INSTANCE.getTypeService(HomeNavigator.class);
  }
}
