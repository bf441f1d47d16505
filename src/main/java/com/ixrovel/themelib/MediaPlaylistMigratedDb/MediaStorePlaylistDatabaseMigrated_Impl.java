/*
 * Implements the abstract database for Room by supplying the SQLite open helper, the invalidation
 * tracker, table clearing and the DAO accessor. createOpenHelper wires a RoomOpenHelper delegate
 * that creates the table and a schema identity row on a fresh file, drops the table on request,
 * and after migrations checks that the live table matches the entity. onOpen records the open
 * database and starts change tracking before any user callbacks run. The DAO is created on first
 * request and then shared.
 */
package com.ixrovel.themelib.MediaPlaylistMigratedDb;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaStorePlaylistDatabaseMigrated_Impl extends MediaStorePlaylistDatabaseMigrated {
  private volatile MediaPlaylistDaoMigrated _mediaPlaylistDaoMigrated;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(2) carries schema version 2; the first hash string passed after the delegate is the
    // same identity value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Primitive fields become NOT NULL columns and object fields stay nullable; backtick
        // quoting lets the column named order be accepted despite being a keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mp3PlaylistTableMigreated` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistName` TEXT, `songId` INTEGER NOT NULL, `artistName` TEXT, `path` TEXT, `order` INTEGER NOT NULL, `extra` INTEGER NOT NULL, `image_path` TEXT, `albumId` INTEGER NOT NULL, `trackName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 together with INSERT OR REPLACE keeps exactly one identity row,
        // however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb68982d5a8cb7960d5ffc89316371d2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `mp3PlaylistTableMigreated`");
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
        // Set before the callbacks run, so they and later queries see the open database.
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
        // This is Room's pre-migration cleanup step; no FTS table is declared in this schema.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: each TableInfo.Column takes a name, a type, a not-null flag and a
        // primary key position, which is 1 for id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsMp3PlaylistTableMigreated = new HashMap<String, TableInfo.Column>(10);
        _columnsMp3PlaylistTableMigreated.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMp3PlaylistTableMigreated.put("playlistName", new TableInfo.Column("playlistName", "TEXT", false, 0));
        _columnsMp3PlaylistTableMigreated.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0));
        _columnsMp3PlaylistTableMigreated.put("artistName", new TableInfo.Column("artistName", "TEXT", false, 0));
        _columnsMp3PlaylistTableMigreated.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsMp3PlaylistTableMigreated.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsMp3PlaylistTableMigreated.put("extra", new TableInfo.Column("extra", "INTEGER", true, 0));
        _columnsMp3PlaylistTableMigreated.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0));
        _columnsMp3PlaylistTableMigreated.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0));
        _columnsMp3PlaylistTableMigreated.put("trackName", new TableInfo.Column("trackName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMp3PlaylistTableMigreated = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMp3PlaylistTableMigreated = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMp3PlaylistTableMigreated = new TableInfo("mp3PlaylistTableMigreated", _columnsMp3PlaylistTableMigreated, _foreignKeysMp3PlaylistTableMigreated, _indicesMp3PlaylistTableMigreated);
        // Reads the real table after migration and compares it to the expected schema. For
        // example, if image_path were absent, the column maps would differ and opening would throw
        // with both descriptions.
        final TableInfo _existingMp3PlaylistTableMigreated = TableInfo.read(_db, "mp3PlaylistTableMigreated");
        if (! _infoMp3PlaylistTableMigreated.equals(_existingMp3PlaylistTableMigreated)) {
          throw new IllegalStateException("Migration didn't properly handle mp3PlaylistTableMigreated(com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated).\n"
                  + " Expected:\n" + _infoMp3PlaylistTableMigreated + "\n"
                  + " Found:\n" + _existingMp3PlaylistTableMigreated);
        }
      }
    }, "bb68982d5a8cb7960d5ffc89316371d2", "b611c09c86aa40b23885b812403a471c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The configured factory builds the actual SQLite helper from the database name and the
    // callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches only the one playlist table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mp3PlaylistTableMigreated");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, even though the builder allows main-thread queries elsewhere.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction; the finally block ends it whether or not the delete
      // succeeded.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `mp3PlaylistTableMigreated`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log, then runs VACUUM to reclaim space only when no outer
      // transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MediaPlaylistDaoMigrated getPlaylistData() {
    // The volatile field gives a lock-free fast path; the second null check inside
    // synchronized(this) stops two threads from each creating a separate DAO.
    if (_mediaPlaylistDaoMigrated != null) {
      return _mediaPlaylistDaoMigrated;
    } else {
      synchronized(this) {
        if(_mediaPlaylistDaoMigrated == null) {
          _mediaPlaylistDaoMigrated = new MediaPlaylistDaoMigrated_Impl(this);
        }
        return _mediaPlaylistDaoMigrated;
      }
    }
  }
}
