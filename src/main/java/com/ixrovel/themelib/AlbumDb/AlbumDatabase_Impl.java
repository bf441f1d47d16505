/*
 * Opens the SQLite file behind AlbumDatabase and hands out its AlbumDao. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates album_table, checks that the stored table still has the
 * expected shape, and forwards create and open events to the registered callbacks. The
 * configuration's factory then builds the real open helper. The invalidation tracker watches
 * album_table so observers hear about writes, and albumDao lazily builds one AlbumDao_Impl that
 * every caller shares.
 */
package com.ixrovel.themelib.AlbumDb;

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
 * Room implementation of AlbumDatabase (database album_database), in the form Room 2.6 generates:
 * one table, album_table, at schema version 2, with the DAO created once and shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDatabase_Impl extends AlbumDatabase {
  private volatile AlbumDao _albumDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 2 is the schema version. The two strings passed after the delegate are checked against the
    // identity row in room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // originalName is the primary key, so AlbumDao_Impl's INSERT OR REPLACE with an existing
        // name replaces that row instead of adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `album_table` (`originalName` TEXT NOT NULL, `changedName` TEXT, `albumImage` TEXT, PRIMARY KEY(`originalName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single room_master_table row stores the same identity string that is passed first to
        // RoomOpenHelper below, so a freshly created file passes the identity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a1c4e7b20d5f48c6b9e3f1a7d2c8e05f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only album_table is dropped. Each registered callback is then told about the destructive
        // migration so it can react to the lost data.
        db.execSQL("DROP TABLE IF EXISTS `album_table`");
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
        // mDatabase is set before the invalidation tracker is initialised on this connection. The
        // callback list is read into a local before the loop.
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
        // Removes Room's full-text-search sync triggers before a migration. This schema declares
        // no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Must match the CREATE TABLE above column for column.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        // The Column arguments are name, SQL type, not-null flag and primary-key position.
        // originalName is NOT NULL at key position 1, and the other two are nullable at position
        // 0, meaning they are not part of the key.
        _columns.put("originalName", new TableInfo.Column("originalName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("changedName", new TableInfo.Column("changedName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("albumImage", new TableInfo.Column("albumImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("album_table", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(db, "album_table");
        // A mismatch, for example changedName declared NOT NULL in the file, returns an invalid
        // result that carries both the expected and the found table descriptions.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "album_table(com.ixrovel.themelib.AlbumDb.Album).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a1c4e7b20d5f48c6b9e3f1a7d2c8e05f", "f05e8c2d7a1f3e9b6c84f5d02b7e4c1a");
    // The file name comes from config.name and the SQLite implementation from
    // config.sqliteOpenHelperFactory, so both are set by the database builder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only album_table is registered, with no shadow or view tables, so only writes to it notify
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "album_table");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread rejects calls from the main thread, so this must run in the background.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `album_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletion into the main file.
      // VACUUM then shrinks the file, but it is skipped while an outer transaction is still open,
      // because VACUUM cannot run inside one.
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
    _typeConvertersMap.put(AlbumDao.class, AlbumDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public AlbumDao albumDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check inside the lock stops two threads from each building an AlbumDao_Impl.
    if (_albumDao != null) {
      return _albumDao;
    } else {
      synchronized (this) {
        if (_albumDao == null) {
          _albumDao = new AlbumDao_Impl(this);
        }
        return _albumDao;
      }
    }
  }
}
