/*
 * Room database implementation for two tables, user_simple_time_record and gift_file, at schema
 * version 2. createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates
 * those tables. On open, the delegate stores the database and starts the invalidation tracker
 * before running registered callbacks. The static accessors let that delegate read the inherited
 * callback list and set the database field. DAO implementations are created lazily through
 * double-checked locking on volatile fields.
 */
package com.zalberia.xuance.core.data.db;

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

import app.db.dao.GiftDao;
import app.db.dao.GiftFileDaoImpl;
import app.db.dao.UserTimeRecordDao;
import app.db.dao.UserTimeRecordDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Null until the first getUserTimeRecordDao call. It is volatile so that the getter's unlocked
  // first read sees a fully built instance.
  public volatile UserTimeRecordDao userTimeRecordDao;

  // Filled by getGiftDao with a GiftFileDaoImpl, using the same lazy, volatile pattern.
  public volatile GiftDao giftFileDao;

  // Accessors that let the open-helper delegate reach the database's protected state
  public static List<? extends RoomDatabase.Callback> getCallbacksForOpen(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  // Each of the nine getters here, including the one above, returns the same mCallbacks list. The
  // name only says which delegate step calls it, and callers check for null before use.
  public static List<? extends RoomDatabase.Callback> getCallbacksForCreate(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksForDrop(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksForOpenCheck(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksToCountForOpen(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksToCountForDrop(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksToCountForCreate(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksItemsForCreate(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  public static List<? extends RoomDatabase.Callback> getCallbacksItemsForDrop(AppDataBase_Impl appDataBaseImpl) {
    return appDataBaseImpl.mCallbacks;
  }

  // Writes the opened database into the inherited mDatabase field and returns the same object.
  // onOpen calls this before starting the invalidation tracker.
  public static SupportSQLiteDatabase setDatabase(AppDataBase_Impl appDataBaseImpl,
      SupportSQLiteDatabase supportSQLiteDatabase) {
    appDataBaseImpl.mDatabase = supportSQLiteDatabase;
    return supportSQLiteDatabase;
  }

  // Forwards to the inherited internalInitInvalidationTracker, which sets up the tracker against
  // the given open database.
  public static void initInvalidationTracker(AppDataBase_Impl appDataBaseImpl,
      SupportSQLiteDatabase supportSQLiteDatabase) {
    appDataBaseImpl.internalInitInvalidationTracker(supportSQLiteDatabase);
  }

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // The 2 given to the Delegate is the schema version. RoomOpenHelper uses it, together with the
    // identity hash passed after the delegate, to choose between creating, migrating or
    // validating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Both tables use an autoincrementing integer id and mark every other column NOT NULL.
        // onValidateSchema expects exactly these columns, so any change here must be mirrored
        // there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_simple_time_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `current_uid` TEXT NOT NULL, `target_uid` TEXT NOT NULL, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `gift_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `giftId` TEXT NOT NULL, `giftName` TEXT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `localFile` TEXT NOT NULL)");
        // room_master_table holds one row, id 42, storing the identity hash. The same string is
        // passed to RoomOpenHelper as the expected hash, so the two must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '680db0884f0b591b1f6c77f863b145c8')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Drops only the two entity tables, keeping room_master_table, then tells each registered
        // callback that a destructive migration happened.
        db.execSQL("DROP TABLE IF EXISTS `user_simple_time_record`");
        db.execSQL("DROP TABLE IF EXISTS `gift_file`");
        if (getCallbacksForDrop(AppDataBase_Impl.this) != null) {
          // The size is read once before the loop, so callbacks added during iteration are not
          // visited.
          int _size = getCallbacksToCountForDrop(AppDataBase_Impl.this).size();
          for (int _i = 0; _i < _size; _i++) {
            getCallbacksItemsForDrop(AppDataBase_Impl.this).get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        // Runs each registered callback's onCreate after the tables exist. The loop is skipped
        // when no callback list is set.
        if (getCallbacksForCreate(AppDataBase_Impl.this) != null) {
          int _size = getCallbacksToCountForCreate(AppDataBase_Impl.this).size();
          for (int _i = 0; _i < _size; _i++) {
            getCallbacksItemsForCreate(AppDataBase_Impl.this).get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The database is stored and the tracker started first, so both are ready when the
        // callbacks' onOpen runs.
        setDatabase(AppDataBase_Impl.this, db);
        initInvalidationTracker(AppDataBase_Impl.this, db);
        if (getCallbacksForOpenCheck(AppDataBase_Impl.this) != null) {
          int _size = getCallbacksToCountForOpen(AppDataBase_Impl.this).size();
          for (int _i = 0; _i < _size; _i++) {
            getCallbacksForOpen(AppDataBase_Impl.this).get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Drops FTS sync triggers before a migration runs; onPostMigrate, below, does nothing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase db) {
        // Column arguments are name, type, notNull, primary-key position and default value. Here
        // id has primary-key position 1, and every column is not-null, matching the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsUserSimpleTimeRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsUserSimpleTimeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserSimpleTimeRecord.put("current_uid", new TableInfo.Column("current_uid", "TEXT", true, 0, null, 1));
        _columnsUserSimpleTimeRecord.put("target_uid", new TableInfo.Column("target_uid", "TEXT", true, 0, null, 1));
        _columnsUserSimpleTimeRecord.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsUserSimpleTimeRecord.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSimpleTimeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSimpleTimeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSimpleTimeRecord = new TableInfo("user_simple_time_record", _columnsUserSimpleTimeRecord, _foreignKeysUserSimpleTimeRecord, _indicesUserSimpleTimeRecord);
        // TableInfo.read loads the live schema, and equals compares columns, foreign keys and
        // indices. An extra column or a changed type therefore fails validation.
        final TableInfo _existingUserSimpleTimeRecord = TableInfo.read(db, "user_simple_time_record");
        if (!_infoUserSimpleTimeRecord.equals(_existingUserSimpleTimeRecord)) {
          // Validation stops at the first mismatching table, so gift_file is not checked once this
          // table fails. The message names the entity class and shows the expected and found
          // schemas.
          return new RoomOpenHelper.ValidationResult(false, "user_simple_time_record(com.zalberia.xuance.core.data.db.entity.UserSimpleTimeRecord).\n"
                  + " Expected:\n" + _infoUserSimpleTimeRecord + "\n"
                  + " Found:\n" + _existingUserSimpleTimeRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsGiftFile = new HashMap<String, TableInfo.Column>(6);
        _columnsGiftFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGiftFile.put("giftId", new TableInfo.Column("giftId", "TEXT", true, 0, null, 1));
        _columnsGiftFile.put("giftName", new TableInfo.Column("giftName", "TEXT", true, 0, null, 1));
        _columnsGiftFile.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsGiftFile.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsGiftFile.put("localFile", new TableInfo.Column("localFile", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGiftFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGiftFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGiftFile = new TableInfo("gift_file", _columnsGiftFile, _foreignKeysGiftFile, _indicesGiftFile);
        final TableInfo _existingGiftFile = TableInfo.read(db, "gift_file");
        if (!_infoGiftFile.equals(_existingGiftFile)) {
          return new RoomOpenHelper.ValidationResult(false, "gift_file(com.zalberia.xuance.core.data.db.entity.GiftLocal).\n"
                  + " Expected:\n" + _infoGiftFile + "\n"
                  + " Found:\n" + _existingGiftFile);
        }
        // Both tables matched the expected schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "680db0884f0b591b1f6c77f863b145c8", "e0d5f0612b3f89047049c2d4403f8f00");
    // The helper is built with the configured name and the RoomOpenHelper callback, so the create,
    // open and validate hooks run when the database is first opened through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty. The tracker watches only
    // the two entity tables named at the end.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_simple_time_record","gift_file");
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_simple_time_record`");
      _db.execSQL("DELETE FROM `gift_file`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even when a delete throws. A full WAL checkpoint then runs, and
      // VACUUM shrinks the file. VACUUM cannot run inside a transaction, so it is skipped while an
      // outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Pairs each DAO interface with the converter classes that its implementation reports as
    // required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserTimeRecordDao.class, UserTimeRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GiftDao.class, GiftFileDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist; Arrays.asList yields a fixed-size, empty list.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public GiftDao getGiftDao() {
    // The unlocked read serves the common case. The second check inside the lock stops two racing
    // threads from both building a GiftFileDaoImpl.
    if (giftFileDao != null) {
      return giftFileDao;
    } else {
      synchronized(this) {
        if(giftFileDao == null) {
          giftFileDao = new GiftFileDaoImpl(this);
        }
        return giftFileDao;
      }
    }
  }

  @Override
  public UserTimeRecordDao getUserTimeRecordDao() {
    // Same lazy, locked pattern as getGiftDao. Both getters lock on this, so they can block each
    // other only while a DAO is first being created.
    if (userTimeRecordDao != null) {
      return userTimeRecordDao;
    } else {
      synchronized(this) {
        if(userTimeRecordDao == null) {
          userTimeRecordDao = new UserTimeRecordDaoImpl(this);
        }
        return userTimeRecordDao;
      }
    }
  }
}
