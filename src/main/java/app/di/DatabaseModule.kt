/*
 * Builds the Room database stored as app_database.db, with GiftFileMigration registered, and
 * exposes its gift DAO and user time record DAO.
 */
package app.di

import android.app.Application
import androidx.room.Room
import app.db.dao.GiftDao
import app.db.dao.UserTimeRecordDao
import app.gift.db.GiftFileMigration
import com.zalberia.xuance.core.data.db.AppDataBase

object DatabaseModule {
    /**
     * Each call builds a new AppDataBase object, and this module does not keep one.
     */
    fun createDatabase(application: Application): AppDataBase {
        return Room.databaseBuilder(
            application,
            AppDataBase::class.java,
            "app_database.db"
        ).addMigrations(GiftFileMigration()).build()
    }

    fun provideGiftFileDao(appDataBase: AppDataBase): GiftDao {
        return appDataBase.getGiftDao()
    }


    fun provideCacheDao(appDataBase: AppDataBase): UserTimeRecordDao {
        return appDataBase.getUserTimeRecordDao()
    }
}
