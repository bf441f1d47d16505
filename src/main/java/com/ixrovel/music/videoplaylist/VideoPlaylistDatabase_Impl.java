/*
 * Implements the abstract playlist database for Room. It builds the SQLite open helper whose
 * callback creates, drops, opens and validates the videoPlaylistTable schema. It also sets up
 * change tracking on that table, clears it on request and creates the DAO lazily. Room's open
 * helper drives these calls: createAllTables on first creation, onValidateSchema when checking the
 * schema, and onOpen once the database is ready, which stores the handle and starts invalidation
 * tracking before user callbacks run.
 */
package com.ixrovel.music.videoplaylist;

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

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoPlaylistDatabase_Impl extends VideoPlaylistDatabase {
  // Volatile, so threads that skip the lock see the lazily built DAO fully constructed.
  private volatile VideoPlayllistDaoInterface _videoPlayllistDaoInterface;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate carries schema version 1, matching the @Database version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // Column names, types, nullability and the composite key here must agree with the
        // expectations in onValidateSchema, or opening the database fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `videoPlaylistTable` (`row_ID` INTEGER NOT NULL, `file_path` TEXT NOT NULL, `file_name` TEXT, `createdTime` INTEGER NOT NULL, `isDirectory` INTEGER NOT NULL, `lastPlayedDuration` INTEGER, `newTag` TEXT, `resolution` TEXT, `recentTag` TEXT, `fileLocation` TEXT, `isFavorite` INTEGER, `timestamp` INTEGER NOT NULL, `favTimeStamp` INTEGER NOT NULL, `playlistName` TEXT NOT NULL, `playlistImage` TEXT, `order` INTEGER NOT NULL, PRIMARY KEY(`file_path`, `playlistName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in room_master_table; it is the same string handed to
        // RoomOpenHelper, which compares it on later opens to detect a changed schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bc1fb4e8a07d3852ef19fc14bde14676')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Drops the only table, then tells each registered callback that a destructive migration
        // happened.
        db.execSQL("DROP TABLE IF EXISTS `videoPlaylistTable`");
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
        // The handle is stored before the invalidation tracker is initialised and before callbacks
        // run, so code they trigger sees an open database.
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
        // Removes full-text-search sync triggers before migrating. The schema here defines no FTS
        // tables, so there are none of its own to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase db) {
        // Expected schema. The fourth Column argument is the primary-key position: 0 for non-key
        // columns, 1 for file_path and 2 for playlistName, which gives the key order (file_path,
        // playlistName).
        final HashMap<String, TableInfo.Column> _columnsVideoPlaylistTable = new HashMap<String, TableInfo.Column>(16);
        _columnsVideoPlaylistTable.put("row_ID", new TableInfo.Column("row_ID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("isDirectory", new TableInfo.Column("isDirectory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("lastPlayedDuration", new TableInfo.Column("lastPlayedDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("newTag", new TableInfo.Column("newTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("recentTag", new TableInfo.Column("recentTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("fileLocation", new TableInfo.Column("fileLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("favTimeStamp", new TableInfo.Column("favTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("playlistName", new TableInfo.Column("playlistName", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("playlistImage", new TableInfo.Column("playlistImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoPlaylistTable.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoPlaylistTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoPlaylistTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoPlaylistTable = new TableInfo("videoPlaylistTable", _columnsVideoPlaylistTable, _foreignKeysVideoPlaylistTable, _indicesVideoPlaylistTable);
        // Reads the table as it exists on disk. Any difference from the expected description,
        // including a missing table, fails validation, and the message shows both versions.
        final TableInfo _existingVideoPlaylistTable = TableInfo.read(db, "videoPlaylistTable");
        if (!_infoVideoPlaylistTable.equals(_existingVideoPlaylistTable)) {
          return new RoomOpenHelper.ValidationResult(false, "videoPlaylistTable(com.ixrovel.music.videoplaylist.PlaylistDbModel).\n"
                  + " Expected:\n" + _infoVideoPlaylistTable + "\n"
                  + " Found:\n" + _existingVideoPlaylistTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bc1fb4e8a07d3852ef19fc14bde14676", "91cf08e77590de7a1679901588324787");
    // Opens the file named in the configuration through the configuration's helper factory, with
    // the callback above driving creation and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only videoPlaylistTable, with no FTS shadow tables or views, so observers are
    // notified when that table changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "videoPlaylistTable");
  }

  @Override
  public void clearAllTables() {
    // Runs the base class's main-thread check before touching the database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside a transaction makes the clear all-or-nothing.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `videoPlaylistTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages into the main file.
      // VACUUM runs only when no outer transaction is active, because SQLite refuses VACUUM inside
      // a transaction.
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
    // No auto-migrations are declared, and the next method reports no required specs.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the type converters its generated implementation declares, so Room can check
    // that they were supplied.
    _typeConvertersMap.put(VideoPlayllistDaoInterface.class, VideoPlayllistDaoInterface_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VideoPlayllistDaoInterface videoPlayllistDaoInterface() {
    // Fast path without locking once the DAO is built. Otherwise the second null check inside
    // synchronized(this) keeps two threads from each creating a DAO.
    if (_videoPlayllistDaoInterface != null) {
      return _videoPlayllistDaoInterface;
    } else {
      synchronized(this) {
        if(_videoPlayllistDaoInterface == null) {
          _videoPlayllistDaoInterface = new VideoPlayllistDaoInterface_Impl(this);
        }
        return _videoPlayllistDaoInterface;
      }
    }
  }
}
