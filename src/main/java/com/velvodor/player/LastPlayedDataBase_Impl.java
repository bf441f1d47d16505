/*
 * Opens and checks the SQLite file behind LastPlayedDataBase. createOpenHelper sets up a Room
 * delegate for schema version 1. That delegate creates the SleepItemDetails table and records an
 * identity hash. It forwards create, open and destructive-migration events to the registered
 * callbacks. When the file is opened, it compares the live table with the sixteen expected
 * columns. The invalidation tracker watches that one table, clearAllTables empties it, and
 * getLastPlayedDao lazily builds the single DAO that shares this database.
 */
package com.velvodor.player;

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

/**
 * Room implementation of LastPlayedDataBase (version 1): the single SleepItemDetails table, in the
 * form Room's compiler gives for the SleepDataResponse.SleepItemDetails entity.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LastPlayedDataBase_Impl extends LastPlayedDataBase {
  // volatile so the double-checked creation in getLastPlayedDao hands other threads a fully built
  // DAO.
  private volatile LastPlayedDao _lastPlayedDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version RoomOpenHelper compares with the version stored in the file to
    // decide whether to create, migrate or just open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // streamUrl is the NOT NULL primary key, so INSERT OR REPLACE treats two items with the
        // same streamUrl as one row. isShown is a NOT NULL INTEGER holding the 0 or 1 boolean.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SleepItemDetails` (`streamId` TEXT, `title` TEXT, `streamUrl` TEXT NOT NULL, `imageUrl` TEXT, `bigImageUrl` TEXT, `isPremium` TEXT, `writer` TEXT, `poweredBy` TEXT, `duaration` TEXT, `category` TEXT, `isShown` INTEGER NOT NULL, `favourite` TEXT, `modifyDate` TEXT, `field_1` TEXT, `field_2` TEXT, `field_3` TEXT, PRIMARY KEY(`streamUrl`))");
        // This table holds the single identity-hash row that RoomOpenHelper checks against the
        // hashes passed below on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f7784119dea7cc93cdc691aecbdca36')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops the table first and only then tells each registered callback about the destructive
        // migration.
        db.execSQL("DROP TABLE IF EXISTS `SleepItemDetails`");
        // mCallbacks may be null, so every loop over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored before the tracker is set up and before callbacks run, so work they
        // start can already reach the database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        // The field is read once into a local, so the loop uses one list throughout.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text sync triggers before any migration; the shadow-table map in
        // createInvalidationTracker is empty, so this schema has no full-text tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Capacity 16 matches the column count. In each Column, the boolean is notNull and the int
        // is the primary-key position. So streamUrl is (true, 1), isShown is (true, 0), and every
        // other column is (false, 0), matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsSleepItemDetails = new HashMap<String, TableInfo.Column>(16);
        _columnsSleepItemDetails.put("streamId", new TableInfo.Column("streamId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("streamUrl", new TableInfo.Column("streamUrl", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("bigImageUrl", new TableInfo.Column("bigImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("isPremium", new TableInfo.Column("isPremium", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("writer", new TableInfo.Column("writer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("poweredBy", new TableInfo.Column("poweredBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("duaration", new TableInfo.Column("duaration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("isShown", new TableInfo.Column("isShown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("favourite", new TableInfo.Column("favourite", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("modifyDate", new TableInfo.Column("modifyDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("field_1", new TableInfo.Column("field_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("field_2", new TableInfo.Column("field_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepItemDetails.put("field_3", new TableInfo.Column("field_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleepItemDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleepItemDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleepItemDetails = new TableInfo("SleepItemDetails", _columnsSleepItemDetails, _foreignKeysSleepItemDetails, _indicesSleepItemDetails);
        // Reads the table as it exists in the file; equals compares columns, foreign keys and
        // indices, so an added, renamed or retyped column fails the check.
        final TableInfo _existingSleepItemDetails = TableInfo.read(db, "SleepItemDetails");
        if (!_infoSleepItemDetails.equals(_existingSleepItemDetails)) {
          // A failed result carries the expected and found descriptions side by side, and
          // RoomOpenHelper refuses to open the database with this message.
          return new RoomOpenHelper.ValidationResult(false, "SleepItemDetails(com.ixrovel.themelib.SleepDataResponse.SleepItemDetails).\n"
                  + " Expected:\n" + _infoSleepItemDetails + "\n"
                  + " Found:\n" + _existingSleepItemDetails);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7f7784119dea7cc93cdc691aecbdca36", "7f7784119dea7cc93cdc691aecbdca36");
    // The file name and context come from the configuration the Room builder produced.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, with no shadow tables or views, so observers are notified only for
    // changes to SleepItemDetails.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SleepItemDetails");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so either every row goes or none do.
      _db.execSQL("DELETE FROM `SleepItemDetails`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, the checkpoint copies the write-ahead log into the main file. VACUUM
      // then runs only when no outer transaction is open, since SQLite rejects VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the DAO with the empty converter list from
    // LastPlayedDao_Impl.getRequiredConverters.
    _typeConvertersMap.put(LastPlayedDao.class, LastPlayedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Version 1 declares no auto-migrations, so both this set and the list below are empty.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  @NonNull
  public LastPlayedDao getLastPlayedDao() {
    // Fast path with no lock once the DAO exists; the second null check inside the lock stops two
    // threads from each creating a DAO.
    if (_lastPlayedDao != null) {
      return _lastPlayedDao;
    } else {
      synchronized(this) {
        if(_lastPlayedDao == null) {
          _lastPlayedDao = new LastPlayedDao_Impl(this);
        }
        return _lastPlayedDao;
      }
    }
  }
}
