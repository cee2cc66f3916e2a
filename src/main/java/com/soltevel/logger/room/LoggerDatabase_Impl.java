/*
 * Implements LoggerDatabase on top of Room's runtime: it creates the event table, validates its
 * schema on open, forwards lifecycle events to registered callbacks and creates the EventDao
 * lazily. createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite helper
 * factory. That delegate's onOpen stores the opened database and starts the invalidation tracker
 * before user callbacks run. The static accessors give the delegate access to the protected
 * mCallbacks list and database field. clearAllTables empties the event table and then compacts the
 * file.
 */
package com.soltevel.logger.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eventlog.room.EventDao;
import eventlog.room.EventDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoggerDatabase_Impl extends LoggerDatabase {
    public volatile EventDao eventDaoInstance;

    // Each callback accessor returns the same mCallbacks list, which the delegate null-checks
    // before iterating.
    public static List<? extends RoomDatabase.Callback> getDropCallbacks(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getDropCallbackList(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbackItems(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getDropCallbackItems(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCreateCallbacks(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCreateCallbackList(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCreateCallbackItems(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    // Returns its argument so the call can be used as an expression.
    public static SupportSQLiteDatabase setDatabase(LoggerDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        impl.mDatabase = mDatabase;
        return mDatabase;
    }

    public static void initInvalidationTracker(LoggerDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbacks(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getOpenCallbackList(LoggerDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public EventDao getEventDao() {
        // Double-checked creation: the volatile field lets the fast path skip locking once a DAO
        // exists, and the lock ensures only one EventDaoImpl is made.
        if (eventDaoInstance != null) {
            return eventDaoInstance;
        } else {
            synchronized(this) {
                if(eventDaoInstance == null) {
                    eventDaoInstance = new EventDaoImpl(this);
                }
                return eventDaoInstance;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete, checkpoint and VACUUM can
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so it removes either every row or none.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `event`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends, whether or not it succeeded, to flush the
            // write-ahead log into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is skipped while an outer transaction is still open, because SQLite cannot
            // vacuum inside a transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only the event table is tracked for change
        // notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "event");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version; RoomOpenHelper uses it with the registered migrations, such
        // as MIGRATION_1_2, when the file on disk is older.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // These columns must match the TableInfo expected in onValidateSchema, or opening
                // fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` TEXT, `timestamp` INTEGER NOT NULL, `level` INTEGER NOT NULL, `business` TEXT, `tag` TEXT, `message` TEXT, `thread` TEXT, `nameOfClass` TEXT, `nameOfMethod` TEXT, `session` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same identity hash that is passed as the first hash argument below,
                // so a later open can confirm the file was created with this schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41f098fc362fe30a4bebd782b4670d7e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // After the drop, each registered callback is told about the destructive migration
                // and receives the same database.
                db.execSQL("DROP TABLE IF EXISTS `event`");
                if (LoggerDatabase_Impl.getDropCallbacks(LoggerDatabase_Impl.this) != null) {
                    int _size = LoggerDatabase_Impl.getDropCallbackList(LoggerDatabase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        LoggerDatabase_Impl.getDropCallbackItems(LoggerDatabase_Impl.this).get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Reached after createAllTables has built a fresh database.
                if (LoggerDatabase_Impl.getCreateCallbacks(LoggerDatabase_Impl.this) != null) {
                    int _size = LoggerDatabase_Impl.getCreateCallbackList(LoggerDatabase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        LoggerDatabase_Impl.getCreateCallbackItems(LoggerDatabase_Impl.this).get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database field and the invalidation tracker are set up before the callbacks,
                // so both are in place when any callback runs.
                LoggerDatabase_Impl.setDatabase(LoggerDatabase_Impl.this, db);
                LoggerDatabase_Impl.initInvalidationTracker(LoggerDatabase_Impl.this, db);
                if (LoggerDatabase_Impl.getOpenCallbacks(LoggerDatabase_Impl.this) != null) {
                    int _size = LoggerDatabase_Impl.getOpenCallbackList(LoggerDatabase_Impl.this).size();
                    for (int _i = 0; _i < _size; _i++) {
                        LoggerDatabase_Impl.getOpenCallbackItems(LoggerDatabase_Impl.this).get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes FTS sync triggers before migrations run; the schema here has no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase db) {
                // Builds the expected shape of the event table: 11 columns, with id as the only
                // primary key column (position 1) and not null together with timestamp and level,
                // and no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(11);
                _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("pid", new TableInfo.Column("pid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("business", new TableInfo.Column("business", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("thread", new TableInfo.Column("thread", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("nameOfClass", new TableInfo.Column("nameOfClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("nameOfMethod", new TableInfo.Column("nameOfMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("session", new TableInfo.Column("session", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvent = new TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
                // Reads the actual table from the file; after MIGRATION_1_2 this check confirms
                // that pid now exists as a nullable TEXT column.
                final TableInfo _existingEvent = TableInfo.read(db, "event");
                if (!_infoEvent.equals(_existingEvent)) {
                    // A mismatch returns a failed result whose message shows the expected and
                    // found table layouts side by side.
                    return new RoomOpenHelper.ValidationResult(false, "event(com.soltevel.logger.room.entity.EventEntity).\n"
                            + " Expected:\n" + _infoEvent + "\n"
                            + " Found:\n" + _existingEvent);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "41f098fc362fe30a4bebd782b4670d7e", "4fa0a30ad5b22b24edf8b49c7b07bf4d");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper factory from the configuration builds the actual helper, with this callback
        // handling create, upgrade and open.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto migrations are declared; upgrades rely on the migrations added through the
        // builder.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The converters EventDao requires come from EventDaoImpl's own list.
        _typeConvertersMap.put(EventDao.class, EventDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
