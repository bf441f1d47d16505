/*
 * Supplies the concrete Room database behind FavVideoDataBase. It builds the SQLite open helper
 * that creates, opens and validates the single YtubeVideoItem table, registers that table with the
 * invalidation tracker, empties it on request and hands out one shared VideoDao_Impl.
 * RoomOpenHelper drives the delegate's callbacks when the file is created, opened or migrated.
 * onOpen stores the database handle, so it has to run before any DAO query.
 */
package com.ixrovel.mytube.favItemDatbase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of FavVideoDataBase: the YtubeVideoItem table and a cached VideoDao.
 */
public class FavVideoDataBase_Impl extends FavVideoDataBase {
  /**
   * Volatile, so a DAO built under the lock in getVideoDao is fully visible to threads that read
   * this field without locking.
   */
  private volatile VideoDao _videoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list must match both validateMigration and the bind order in VideoDao_Impl.
        // Because videoId is the primary key, the table holds one row per video. room_master_table
        // keeps the identity hash that RoomOpenHelper compares on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YtubeVideoItem` (`videoId` TEXT NOT NULL, `videoChannelId` TEXT, `st_thumnail` TEXT, `high_res_thumnail` TEXT, `medium_res_thumnail` TEXT, `videoTitle` TEXT, `videoChannelTitle` TEXT, `videoViewCount` TEXT, `videoDuration` TEXT, `isFavorite` INTEGER, `timestamp` INTEGER NOT NULL, `recentPlayed` INTEGER NOT NULL, `favTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cbd1d6988fd6346aee9903c9efa32c98\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // FavVideoDataBase's destructive migration fallback uses this drop before it recreates the
        // schema, which discards every saved video.
        _db.execSQL("DROP TABLE IF EXISTS `YtubeVideoItem`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the invalidation tracker is set up and before the user
        // callbacks run, so each of them can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected table. Each Column gives the type, the not-null flag and the
        // primary-key position; for example, videoId is TEXT, not null and the first key column,
        // while isFavorite is a nullable INTEGER with position 0.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(13);
        _columns.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1));
        _columns.put("videoChannelId", new TableInfo.Column("videoChannelId", "TEXT", false, 0));
        _columns.put("st_thumnail", new TableInfo.Column("st_thumnail", "TEXT", false, 0));
        _columns.put("high_res_thumnail", new TableInfo.Column("high_res_thumnail", "TEXT", false, 0));
        _columns.put("medium_res_thumnail", new TableInfo.Column("medium_res_thumnail", "TEXT", false, 0));
        _columns.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", false, 0));
        _columns.put("videoChannelTitle", new TableInfo.Column("videoChannelTitle", "TEXT", false, 0));
        _columns.put("videoViewCount", new TableInfo.Column("videoViewCount", "TEXT", false, 0));
        _columns.put("videoDuration", new TableInfo.Column("videoDuration", "TEXT", false, 0));
        _columns.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0));
        _columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columns.put("recentPlayed", new TableInfo.Column("recentPlayed", "INTEGER", true, 0));
        _columns.put("favTimeStamp", new TableInfo.Column("favTimeStamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("YtubeVideoItem", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "YtubeVideoItem");
        // Any difference from the table read off disk aborts the open with both layouts in the
        // message, for example a column added to the entity with no matching migration.
        if (! _info.equals(_existing)) {
          throw new IllegalStateException("Migration didn't properly handle YtubeVideoItem(com.ixrovel.mytube.ytubevideomodel.YtubeVideoItem).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
      }
    }, "cbd1d6988fd6346aee9903c9efa32c98", "06f4c25d03647bf90aedc8b53918a255");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory creates the helper, so the name and callback set above decide which
    // file is opened and how its schema is handled.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only YtubeVideoItem is tracked, so observers hear about writes to that table alone.
    return new InvalidationTracker(this, "YtubeVideoItem");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so either all rows are removed or none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `YtubeVideoItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so that the write-ahead log is folded into
      // the main file. VACUUM, which SQLite refuses inside a transaction, runs only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoDao getVideoDao() {
    // The unlocked check is the fast path once the DAO exists. The second check, made under the
    // lock, stops two racing threads from each building a DAO.
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }
}
