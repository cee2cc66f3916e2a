/*
 * Gets the GiftDao from the given database through DatabaseModule.provideGiftFileDao, so the
 * database must be supplied first.
 */
package di;

import app.db.dao.GiftDao;
import app.di.DatabaseModule;
import com.zalberia.xuance.core.data.db.AppDataBase;

public final class GiftDaoModule_ProvideChatRoomRepositoryFactory {
  public static GiftDao provide(AppDataBase appDataBase) {
    return DatabaseModule.INSTANCE.provideGiftFileDao(appDataBase);
  }
}
