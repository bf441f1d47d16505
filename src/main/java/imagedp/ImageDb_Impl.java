/*
 * Builds Room's open helper and change tracker for ImageDb, and hands out its single ImageDao.
 * When the file is opened, RoomOpenHelper calls the delegate. It calls createAllTables on a new
 * file and dropAllTables on a destructive migration. It then calls onValidateSchema to check the
 * stored Image_Table against the expected columns, and finally onOpen, which connects the database
 * to the invalidation tracker before user callbacks run. clearAllTables empties Image_Table in a
 * transaction and then compacts the file. No auto migrations or migration specs are declared for
 * this schema.
 */
package imagedp;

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
 * Room implementation of ImageDb, in the form Room 2.6 generates: one table, Image_Table, at schema
 * version 1, with the DAO created once and shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDb_Impl extends ImageDb {
  // Created on first use by getImageDao; volatile, so a thread that reads it as non-null also sees
  // a fully built DAO.
  private volatile ImageDao _imageDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version that RoomOpenHelper compares with the
    // version stored in the file to decide between creating, migrating or just opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Id is INTEGER PRIMARY KEY, so a row inserted without an id gets the next row id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Image_Table` (`Id` INTEGER, `Image` TEXT, `Trackname` TEXT, `Artistname` TEXT, `Generes` TEXT, `trackno` TEXT, `edit` TEXT, `edit1` TEXT, PRIMARY KEY(`Id`))");
        // room_master_table keeps the schema fingerprint that RoomOpenHelper reads back on later
        // opens to tell whether the file was made with this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string must stay equal to the first string passed to RoomOpenHelper along with this
        // delegate; INSERT OR REPLACE keeps a single row under the same id.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eea20067746775fef88606d66ddb7bcb')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only Image_Table is dropped; every registered callback is then told of the destructive
        // migration with the same database.
        db.execSQL("DROP TABLE IF EXISTS `Image_Table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs the builder's callbacks after the tables exist, so their onCreate can already write
        // to Image_Table.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker started before the user callbacks run, so
        // a callback that queries or observes Image_Table works on the very first open.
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
        // Removes Room's FTS sync triggers before a migration runs; this schema declares no FTS
        // table of its own.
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
        final HashMap<String, TableInfo.Column> _columnsImageTable = new HashMap<String, TableInfo.Column>(8);
        // Id is the only column with primary key position 1. Its notNull flag is false because the
        // entity's id is a nullable Long. Every other column is nullable TEXT with no default.
        _columnsImageTable.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("Image", new TableInfo.Column("Image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("Trackname", new TableInfo.Column("Trackname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("Artistname", new TableInfo.Column("Artistname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("Generes", new TableInfo.Column("Generes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("trackno", new TableInfo.Column("trackno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("edit", new TableInfo.Column("edit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImageTable.put("edit1", new TableInfo.Column("edit1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageTable = new TableInfo("Image_Table", _columnsImageTable, _foreignKeysImageTable, _indicesImageTable);
        // Reads the live table's columns, foreign keys and indices from the file, so it can be
        // compared with the expected description.
        final TableInfo _existingImageTable = TableInfo.read(db, "Image_Table");
        // A mismatch returns false with both descriptions, and RoomOpenHelper then refuses to open
        // the database, so the entity, the CREATE TABLE and this map must change together.
        if (!_infoImageTable.equals(_existingImageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "Image_Table(imagedb.ImageModal).\n"
                  + " Expected:\n" + _infoImageTable + "\n"
                  + " Found:\n" + _existingImageTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "eea20067746775fef88606d66ddb7bcb", "5c6f0e3f4ab6fb1b7d1f4f5b8a1e2d7c");
    // The helper gets the configured file name and this callback, so every open of the file goes
    // through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Image_Table is the only observed table, so queries watching it are re-run after writes to
    // it; the empty maps mean there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Image_Table");
  }

  @Override
  public void clearAllTables() {
    // Room skips this check when the builder allowed main-thread queries, and ImageDb's builder
    // does allow them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside Room's own transaction, so the invalidation tracker learns of it
      // when the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Image_Table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint moves the freed pages into the main
      // file before it is compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so the compaction is skipped while an outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converters that ImageDao_Impl reports, so Room can check they were
    // supplied to the builder.
    _typeConvertersMap.put(ImageDao.class, ImageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The schema needs no auto-migration specs.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no auto migrations for this schema.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public ImageDao getImageDao() {
    // Double-checked locking: the fast path reads the volatile field without a lock, and the
    // second null check inside the lock stops two threads from each building a DAO.
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized (this) {
        if (_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }
}
