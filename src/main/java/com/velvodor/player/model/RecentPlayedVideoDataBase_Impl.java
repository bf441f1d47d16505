/*
 * Opens and checks the SQLite file behind the recent-played table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the schema, notifies the builder's callbacks, and compares
 * the live table with the expected column list on open. The invalidation tracker watches that one
 * table so observers learn of writes. clearAllTables empties it inside a transaction and then
 * compacts the file. getRecentPlayedDao hands out one DAO per database object.
 */
package com.velvodor.player.model;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velvodor.player.RecentPlayedDao;
import com.velvodor.player.RecentPlayedDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of RecentPlayedVideoDataBase: one table, recent_played_video, with the
 * columns of RecentPlayedVideo (Id is the auto-generated key).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentPlayedVideoDataBase_Impl extends RecentPlayedVideoDataBase {
  // Stored in room_master_table at creation and compared on open, so a file built for a different
  // schema is caught.
  private static final String IDENTITY_HASH = "5d0c3b6a3f5a7e0f4c2b9e8d7a6f5e41";

  // Volatile so the double-checked read in getRecentPlayedDao sees a fully built DAO.
  private volatile RecentPlayedDao _recentPlayedDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate declares schema version 1. A file at another version needs a migration or a
    // destructive fallback from the configuration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Column types and NOT NULL flags here must match onValidateSchema exactly, or opening
        // fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_played_video` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `modifyData` INTEGER NOT NULL, `row_ID` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `file_path` TEXT, `file_name` TEXT, `createdTime` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `lastPlayedDuration` INTEGER, `duration` INTEGER, `newTag` TEXT, `resolution` TEXT, `recentTag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps exactly one hash row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Used for destructive migration. The builder's callbacks hear of it after the table is
        // dropped.
        db.execSQL("DROP TABLE IF EXISTS `recent_played_video`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The database must be stored before the invalidation tracker is initialised on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        // The capacity matches the 13 columns created above.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(13);
        // Only Id is a primary key, at position 1. Every other column passes 0.
        _columns.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("modifyData", new TableInfo.Column("modifyData", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("row_ID", new TableInfo.Column("row_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("isDirectory", new TableInfo.Column("isDirectory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("lastPlayedDuration", new TableInfo.Column("lastPlayedDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("newTag", new TableInfo.Column("newTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("recentTag", new TableInfo.Column("recentTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices.
        final TableInfo _info = new TableInfo("recent_played_video", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(db, "recent_played_video");
        // On a mismatch, RoomOpenHelper rejects the file. The message shows both schemas so the
        // differing column can be found.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "recent_played_video(com.velvodor.player.RecentPlayedVideo).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, "a41f6e3c9b2d8e7f0c1a5b4d3e2f6a79");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The helper factory comes from the configuration, so the file name and callback above are all
    // it receives.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables exist, so only recent_played_video is tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_played_video");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recent_played_video`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even if the delete throws, so the connection is not left inside it.
      super.endTransaction();
      // The checkpoint copies WAL pages into the main file. VACUUM then runs only outside a
      // transaction, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist, which fits a single schema version.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that every converter the DAO lists was supplied to the builder.
    _typeConvertersMap.put(RecentPlayedDao.class, RecentPlayedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public RecentPlayedDao getRecentPlayedDao() {
    // Fast path without locking once the DAO exists. The second null check inside the lock stops
    // two threads from each creating one.
    if (_recentPlayedDao != null) {
      return _recentPlayedDao;
    } else {
      synchronized (this) {
        if (_recentPlayedDao == null) {
          _recentPlayedDao = new RecentPlayedDao_Impl(this);
        }
        return _recentPlayedDao;
      }
    }
  }
}
