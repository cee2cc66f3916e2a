/*
 * Returns the shared Logger from AppModule.getCommonLogger() through a static factory method.
 */
package di;

import app.di.AppModule;
import logging.Logger;

public final class LoggerModule_ProvideDispatcherFactory {
  public static Logger provide() {
    return AppModule.INSTANCE.getCommonLogger();
  }
}
