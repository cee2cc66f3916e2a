/*
 * Builds a GiftFileManager from the gift DAO, the RTC API and the logger through
 * AppModule.createGiftRepository. Each provide call invokes it again.
 */
package di;

import app.api.RtcApi;
import app.db.dao.GiftDao;
import app.di.AppModule;
import app.gift.db.GiftFileManager;
import logging.Logger;

public final class GiftModule_ProvideSocketManagerFactory {
  public static GiftFileManager provide(GiftDao giftDao, RtcApi rtcApi, Logger logger) {
    return AppModule.INSTANCE.createGiftRepository(giftDao, rtcApi, logger);
  }
}
