/*
 * Moves the Room schema from version 1 to 2 by creating the gift_file table; IF NOT EXISTS leaves
 * an existing table as it is.
 */
package app.gift.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class GiftFileMigration: Migration(1, 2) {
  override fun migrate(database: SupportSQLiteDatabase) {
    // 创建新表
    database.execSQL(
      "CREATE TABLE IF NOT EXISTS `gift_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `giftId` TEXT NOT NULL, `type` TEXT NOT NULL, `localFile` TEXT NOT NULL, `giftName` TEXT NOT NULL, `url` TEXT NOT NULL)"
    )
  }
}
