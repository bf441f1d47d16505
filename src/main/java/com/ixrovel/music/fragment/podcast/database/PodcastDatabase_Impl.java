/*
 * Implements the database for a single table, recently_played, at schema version 2. It gives Room
 * an open helper whose delegate creates, drops, opens and validates that table, an invalidation
 * tracker that watches it, and a lazily built DAO. When the database is opened, the stored
 * identity hash and the live table layout are checked against the expected ones. The open callback
 * records the database handle and starts invalidation tracking before any registered callbacks
 * run. clearAllTables empties the table inside a transaction and then compacts the file.
 */
package com.ixrovel.music.fragment.podcast.database;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastDatabase_Impl extends PodcastDatabase {
  // Volatile so the double-checked creation in recentlyPlayedDao publishes a fully built DAO to
  // other threads.
  private volatile RecentlyPlayedDao _recentlyPlayedDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 is the schema version. The first hash string must equal the one written into
    // room_master_table in createAllTables, because Room compares them on open to detect a changed
    // schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The primary key is podcastId, so the table holds at most one row per podcast. episodeId
        // carries no uniqueness constraint, and every column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recently_played` (`episodeId` INTEGER NOT NULL, `episodeTitle` TEXT NOT NULL, `episodeDescription` TEXT NOT NULL, `episodeEnclosureUrl` TEXT NOT NULL, `episodeDuration` INTEGER NOT NULL, `episodeDatePublished` INTEGER NOT NULL, `episodeImage` TEXT NOT NULL, `podcastId` INTEGER NOT NULL, `podcastTitle` TEXT NOT NULL, `podcastImage` TEXT NOT NULL, `podcastAuthor` TEXT NOT NULL, `podcastDescription` TEXT NOT NULL, `podcastEpCount` INTEGER NOT NULL, `podcastlanguage` TEXT NOT NULL, `lastPlayedTimestamp` INTEGER NOT NULL, `playCount` INTEGER NOT NULL, PRIMARY KEY(`podcastId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash that the check on open reads back; INSERT OR REPLACE
        // keeps it a single row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ed7bc897cc5e21815431c49284e992d4')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on destructive migration. The table is dropped first, then each registered callback
        // is told, so callbacks see the emptied database.
        db.execSQL("DROP TABLE IF EXISTS `recently_played`");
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
        // The handle is stored and invalidation tracking starts before user callbacks run, so a
        // callback that queries or observes already has a working tracker.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            _callbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected layout: 16 columns, each NOT NULL with no default, and only
        // podcastId at primary-key position 1. There are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsRecentlyPlayed = new HashMap<String, TableInfo.Column>(16);
        _columnsRecentlyPlayed.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("episodeTitle", new TableInfo.Column("episodeTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("episodeDescription", new TableInfo.Column("episodeDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("episodeEnclosureUrl", new TableInfo.Column("episodeEnclosureUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("episodeDuration", new TableInfo.Column("episodeDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("episodeDatePublished", new TableInfo.Column("episodeDatePublished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("episodeImage", new TableInfo.Column("episodeImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("podcastId", new TableInfo.Column("podcastId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("podcastTitle", new TableInfo.Column("podcastTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("podcastImage", new TableInfo.Column("podcastImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("podcastAuthor", new TableInfo.Column("podcastAuthor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("podcastDescription", new TableInfo.Column("podcastDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("podcastEpCount", new TableInfo.Column("podcastEpCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("podcastlanguage", new TableInfo.Column("podcastlanguage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("lastPlayedTimestamp", new TableInfo.Column("lastPlayedTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("playCount", new TableInfo.Column("playCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentlyPlayed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentlyPlayed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentlyPlayed = new TableInfo("recently_played", _columnsRecentlyPlayed, _foreignKeysRecentlyPlayed, _indicesRecentlyPlayed);
        final TableInfo _existingRecentlyPlayed = TableInfo.read(db, "recently_played");
        // If the live table differs in any column, key or index, opening fails with a message
        // listing the expected and found layouts.
        if (!_infoRecentlyPlayed.equals(_existingRecentlyPlayed)) {
          return new RoomOpenHelper.ValidationResult(false, "recently_played(com.ixrovel.music.fragment.podcast.database.RecentlyPlayedEpisode).\n"
                  + " Expected:\n" + _infoRecentlyPlayed + "\n"
                  + " Found:\n" + _existingRecentlyPlayed);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ed7bc897cc5e21815431c49284e992d4", "e417cb7274aef4d948b14f65163104f7");
    // The helper gets the configured file name and this callback; the factory comes from the Room
    // configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so only changes to recently_played notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recently_played");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletion, checkpoint and vacuum all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recently_played`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. The WAL checkpoint pushes the deletions into the main file, and
      // VACUUM then shrinks it. VACUUM is skipped while an outer transaction is open, since SQLite
      // rejects VACUUM inside one.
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
    // The DAO's required converter list is declared here, keyed by the DAO interface.
    _typeConvertersMap.put(RecentlyPlayedDao.class, RecentlyPlayedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared, so an upgrade from another version needs migrations from
    // elsewhere or a destructive fallback.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public RecentlyPlayedDao recentlyPlayedDao() {
    // Double-checked locking: the fast path reads the volatile field without locking. The second
    // null check inside the lock stops two threads from each building a DAO.
    if (_recentlyPlayedDao != null) {
      return _recentlyPlayedDao;
    } else {
      synchronized(this) {
        if(_recentlyPlayedDao == null) {
          _recentlyPlayedDao = new RecentlyPlayedDao_Impl(this);
        }
        return _recentlyPlayedDao;
      }
    }
  }
}
