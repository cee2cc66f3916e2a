/*
 * Room database at schema version 2 that stores user time records and gift files, and uses
 * GiftTypeConverters to map gift column types. Room generates the two abstract DAO getters, which
 * give the gift DAO and the time-record DAO.
 */
package com.zalberia.xuance.core.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.db.dao.GiftDao
import app.db.dao.UserTimeRecordDao
import app.gift.db.GiftTypeConverters
import app.room.entity.GiftFile
import app.room.entity.UserSimpleTimeRecord

@Database(
    entities = [UserSimpleTimeRecord::class, GiftFile::class],
    version = 2
)
@TypeConverters(GiftTypeConverters::class)
abstract class AppDataBase: RoomDatabase() {
    abstract fun getGiftDao(): GiftDao
    abstract fun getUserTimeRecordDao(): UserTimeRecordDao
}
