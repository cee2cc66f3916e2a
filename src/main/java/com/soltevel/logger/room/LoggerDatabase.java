/*
 * Declares the Room database for the event log at schema version 2 and hands out one shared
 * instance per process, built with the upgrade from version 1.
 */
package com.soltevel.logger.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.soltevel.logger.room.entity.EventEntity;

import eventlog.room.EventDao;

@Database(entities = EventEntity.class, version = 2)
public abstract class LoggerDatabase extends RoomDatabase {

    public abstract EventDao getEventDao();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile LoggerDatabase INSTANCE;

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Rows that existed before the upgrade get an empty string for pid.
            database.execSQL("ALTER TABLE event ADD COLUMN pid TEXT DEFAULT ''");
        }
    };

    public static LoggerDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LoggerDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context so the singleton does not hold on to the
                    // caller's context.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), LoggerDatabase.class, "logger_database.db")
                            .addMigrations(LoggerDatabase.MIGRATION_1_2)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
