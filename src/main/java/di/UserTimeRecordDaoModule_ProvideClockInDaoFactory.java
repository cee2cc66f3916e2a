/*
 * Gets the UserTimeRecordDao from the given database through DatabaseModule.provideCacheDao. Each
 * call asks the module again.
 */
package di;

import app.db.dao.UserTimeRecordDao;
import app.di.DatabaseModule;
import com.zalberia.xuance.core.data.db.AppDataBase;

public final class UserTimeRecordDaoModule_ProvideClockInDaoFactory {
  public static UserTimeRecordDao provide(AppDataBase appDataBase) {
    return DatabaseModule.INSTANCE.provideCacheDao(appDataBase);
  }
}
