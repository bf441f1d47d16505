/*
 * Implements the Room database for the single mp3PlaylistTable. createOpenHelper wraps a delegate
 * that creates, drops and checks that table in a RoomOpenHelper, which calls the delegate when the
 * file is created, opened or migrated. The delegate's onOpen stores the connection in mDatabase
 * and starts the invalidation tracker, and createInvalidationTracker registers the same table so
 * observers hear about its changes. getPlaylistData lazily hands out one DAO shared by all
 * callers, and clearAllTables empties the table and then compacts the file.
 */
package com.ixrovel.themelib.MediaPlaylist;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MediaStorePlaylistDatabase_Impl extends MediaStorePlaylistDatabase {
  /**
   * Volatile so that a thread reading this in the unlocked fast path of getPlaylistData sees a
   * fully built DAO once another thread has assigned it.
   */
  private volatile MediaPlaylistDao _mediaPlaylistDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) fixes the schema version at 1, and RoomOpenHelper compares the two hash strings
    // passed after the delegate with the identity stored in room_master_table when it opens an
    // existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated run harmless. id is assigned by AUTOINCREMENT, songId and
        // albumId must be non-null, and the text columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mp3PlaylistTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistName` TEXT, `songId` INTEGER NOT NULL, `artistName` TEXT, `path` TEXT, `albumId` INTEGER NOT NULL, `trackName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The schema identity lives in row 42, and INSERT OR REPLACE keeps exactly one such row on
        // repeated runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6284149f37547117911c0ea72fb77b1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the playlist table is dropped, so room_master_table survives.
        _db.execSQL("DROP TABLE IF EXISTS `mp3PlaylistTable`");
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
        // The connection is saved before the tracker is set up and before user callbacks run,
        // because both work through this stored connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migration steps and clears any full-text-search sync triggers so they cannot
        // fire during the migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Mirrors createAllTables: the boolean is the not-null flag, and the last argument is the
        // primary-key position, 1 for id and 0 for all other columns.
        final HashMap<String, TableInfo.Column> _columnsMp3PlaylistTable = new HashMap<String, TableInfo.Column>(7);
        _columnsMp3PlaylistTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMp3PlaylistTable.put("playlistName", new TableInfo.Column("playlistName", "TEXT", false, 0));
        _columnsMp3PlaylistTable.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0));
        _columnsMp3PlaylistTable.put("artistName", new TableInfo.Column("artistName", "TEXT", false, 0));
        _columnsMp3PlaylistTable.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsMp3PlaylistTable.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0));
        _columnsMp3PlaylistTable.put("trackName", new TableInfo.Column("trackName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMp3PlaylistTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMp3PlaylistTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMp3PlaylistTable = new TableInfo("mp3PlaylistTable", _columnsMp3PlaylistTable, _foreignKeysMp3PlaylistTable, _indicesMp3PlaylistTable);
        final TableInfo _existingMp3PlaylistTable = TableInfo.read(_db, "mp3PlaylistTable");
        // After a migration the table read from the file must match exactly in columns, types,
        // nullability and key, with no foreign keys or indices. Any difference throws with both
        // descriptions.
        if (! _infoMp3PlaylistTable.equals(_existingMp3PlaylistTable)) {
          throw new IllegalStateException("Migration didn't properly handle mp3PlaylistTable(com.ixrovel.themelib.MediaPlaylist.MediaPlaylistDbModel).\n"
                  + " Expected:\n" + _infoMp3PlaylistTable + "\n"
                  + " Found:\n" + _existingMp3PlaylistTable);
        }
      }
    }, "a6284149f37547117911c0ea72fb77b1", "5eed3df41433ea4a434b7ff4557c871f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only mp3PlaylistTable is observed, and the shadow-table and view maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mp3PlaylistTable");
  }

  @Override
  public void clearAllTables() {
    // Refuses main-thread calls, because the delete, checkpoint and VACUUM below block on disk
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mp3PlaylistTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it runs even when the delete failed. A FULL checkpoint copies the
      // write-ahead log into the main file, so the following VACUUM can reclaim the freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite forbids VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MediaPlaylistDao getPlaylistData() {
    // Fast path without locking once the DAO exists.
    if (_mediaPlaylistDao != null) {
      return _mediaPlaylistDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads that both saw null create only one DAO.
        if(_mediaPlaylistDao == null) {
          _mediaPlaylistDao = new MediaPlaylistDao_Impl(this);
        }
        return _mediaPlaylistDao;
      }
    }
  }
}
