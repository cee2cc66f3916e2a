/*
 * Builds the AppDataBase from the Application through DatabaseModule.createDatabase. Each call to
 * provide invokes createDatabase again.
 */
package di;

import android.app.Application;

import app.di.DatabaseModule;
import com.zalberia.xuance.core.data.db.AppDataBase;

public final class DatabaseModule_ProvideAppDatabaseFactory {
  public static AppDataBase provide(Application application) {
    return DatabaseModule.INSTANCE.createDatabase(application);
  }
}
