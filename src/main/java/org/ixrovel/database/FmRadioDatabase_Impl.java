/*
 * Implements the abstract database for Room by building the SQLite open helper, whose delegate
 * creates, drops, validates and opens the two tables. Room calls createOpenHelper while the
 * database is built, and RoomOpenHelper decides through the delegate whether to create the tables,
 * migrate and validate, or rebuild them. The invalidation tracker watches both tables,
 * clearAllTables empties them, and getStationDao creates the DAO lazily and caches it for later
 * calls.
 */
package org.ixrovel.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ek.FavouriteDbLock;
import ek.StationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class FmRadioDatabase_Impl extends FmRadioDatabase {
  /**
   * volatile so a DAO assigned under the lock in getStationDao is seen by threads that read the
   * field without locking.
   */
  private volatile FavouriteDbLock _stationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version; the two strings after the delegate are the
    // identity hash written into room_master_table and a second accepted hash, which
    // RoomOpenHelper compares on open to detect a schema that does not match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Here id autoincrements and is the key, while fmRadioData below keys on stationuuid and
        // treats id as a plain non-null integer, so two station rows cannot share a stationuuid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fmStationLanguageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `stationcount` INTEGER, `usedTime` INTEGER NOT NULL, `favourite` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fmRadioData` (`id` INTEGER NOT NULL, `changeuuid` TEXT, `stationuuid` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `urlResolved` TEXT, `homepage` TEXT, `favicon` TEXT, `tags` TEXT, `country` TEXT, `countrycode` TEXT, `state` TEXT, `language` TEXT, `votes` INTEGER, `lastchangetime` TEXT, `codec` TEXT, `bitrate` INTEGER, `hls` INTEGER, `lastcheckok` INTEGER, `lastchecktime` TEXT, `lastcheckoktime` TEXT, `lastlocalchecktime` TEXT, `clicktimestamp` TEXT, `clickcount` INTEGER, `clicktrend` INTEGER, `usedTime` INTEGER NOT NULL, `favourite` TEXT, PRIMARY KEY(`stationuuid`))");
        // room_master_table holds one row with id 42 whose hash RoomOpenHelper reads back on open
        // to confirm the stored schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5dbdd822344be6e3a10cece4d65e5ca7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; in a destructive migration RoomOpenHelper calls
        // this and then createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `fmStationLanguageTable`");
        _db.execSQL("DROP TABLE IF EXISTS `fmRadioData`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered on the builder, hence the check
        // before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the invalidation tracker and the registered callbacks both
        // work with the opened database.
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
        // Each column entry gives name, type, not-null flag and primary-key position, where 0
        // means not part of the key; the capacity 5 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsFmStationLanguageTable = new HashMap<String, TableInfo.Column>(5);
        _columnsFmStationLanguageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFmStationLanguageTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFmStationLanguageTable.put("stationcount", new TableInfo.Column("stationcount", "INTEGER", false, 0));
        _columnsFmStationLanguageTable.put("usedTime", new TableInfo.Column("usedTime", "INTEGER", true, 0));
        _columnsFmStationLanguageTable.put("favourite", new TableInfo.Column("favourite", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFmStationLanguageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFmStationLanguageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFmStationLanguageTable = new TableInfo("fmStationLanguageTable", _columnsFmStationLanguageTable, _foreignKeysFmStationLanguageTable, _indicesFmStationLanguageTable);
        // TableInfo.read takes the schema from the live database, and equals compares columns,
        // foreign keys and indices, so a migration that missed or mistyped a column fails here
        // with both schemas in the message.
        final TableInfo _existingFmStationLanguageTable = TableInfo.read(_db, "fmStationLanguageTable");
        if (! _infoFmStationLanguageTable.equals(_existingFmStationLanguageTable)) {
          throw new IllegalStateException("Migration didn't properly handle fmStationLanguageTable(org.ixrovel.model.StationLanguage).\n"
                  + " Expected:\n" + _infoFmStationLanguageTable + "\n"
                  + " Found:\n" + _existingFmStationLanguageTable);
        }
        final HashMap<String, TableInfo.Column> _columnsFmRadioData = new HashMap<String, TableInfo.Column>(27);
        _columnsFmRadioData.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsFmRadioData.put("changeuuid", new TableInfo.Column("changeuuid", "TEXT", false, 0));
        // Key position 1 makes stationuuid the only key column, matching PRIMARY KEY(stationuuid)
        // in createAllTables, while id has position 0 in this table.
        _columnsFmRadioData.put("stationuuid", new TableInfo.Column("stationuuid", "TEXT", true, 1));
        _columnsFmRadioData.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFmRadioData.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsFmRadioData.put("urlResolved", new TableInfo.Column("urlResolved", "TEXT", false, 0));
        _columnsFmRadioData.put("homepage", new TableInfo.Column("homepage", "TEXT", false, 0));
        _columnsFmRadioData.put("favicon", new TableInfo.Column("favicon", "TEXT", false, 0));
        _columnsFmRadioData.put("tags", new TableInfo.Column("tags", "TEXT", false, 0));
        _columnsFmRadioData.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsFmRadioData.put("countrycode", new TableInfo.Column("countrycode", "TEXT", false, 0));
        _columnsFmRadioData.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        _columnsFmRadioData.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsFmRadioData.put("votes", new TableInfo.Column("votes", "INTEGER", false, 0));
        _columnsFmRadioData.put("lastchangetime", new TableInfo.Column("lastchangetime", "TEXT", false, 0));
        _columnsFmRadioData.put("codec", new TableInfo.Column("codec", "TEXT", false, 0));
        _columnsFmRadioData.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", false, 0));
        _columnsFmRadioData.put("hls", new TableInfo.Column("hls", "INTEGER", false, 0));
        _columnsFmRadioData.put("lastcheckok", new TableInfo.Column("lastcheckok", "INTEGER", false, 0));
        _columnsFmRadioData.put("lastchecktime", new TableInfo.Column("lastchecktime", "TEXT", false, 0));
        _columnsFmRadioData.put("lastcheckoktime", new TableInfo.Column("lastcheckoktime", "TEXT", false, 0));
        _columnsFmRadioData.put("lastlocalchecktime", new TableInfo.Column("lastlocalchecktime", "TEXT", false, 0));
        _columnsFmRadioData.put("clicktimestamp", new TableInfo.Column("clicktimestamp", "TEXT", false, 0));
        _columnsFmRadioData.put("clickcount", new TableInfo.Column("clickcount", "INTEGER", false, 0));
        _columnsFmRadioData.put("clicktrend", new TableInfo.Column("clicktrend", "INTEGER", false, 0));
        _columnsFmRadioData.put("usedTime", new TableInfo.Column("usedTime", "INTEGER", true, 0));
        _columnsFmRadioData.put("favourite", new TableInfo.Column("favourite", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFmRadioData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFmRadioData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFmRadioData = new TableInfo("fmRadioData", _columnsFmRadioData, _foreignKeysFmRadioData, _indicesFmRadioData);
        final TableInfo _existingFmRadioData = TableInfo.read(_db, "fmRadioData");
        if (! _infoFmRadioData.equals(_existingFmRadioData)) {
          throw new IllegalStateException("Migration didn't properly handle fmRadioData(org.ixrovel.transistor.retrofit.StationDataBaseModel).\n"
                  + " Expected:\n" + _infoFmRadioData + "\n"
                  + " Found:\n" + _existingFmRadioData);
        }
      }
    }, "5dbdd822344be6e3a10cece4d65e5ca7", "93452b46560d8ad71974882e55bd0429");
    // The name and helper factory come from Room's configuration, so the database file takes the
    // name given to Room.databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are listed so that observers of either one are told when writes change it.
    return new InvalidationTracker(this, "fmStationLanguageTable","fmRadioData");
  }

  @Override
  public void clearAllTables() {
    // Returns without checking when main-thread queries are allowed, as the builder in
    // FmRadioDatabase sets; otherwise it throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fmStationLanguageTable`");
      _db.execSQL("DELETE FROM `fmRadioData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, the checkpoint moves the write-ahead log into the main file
      // and VACUUM shrinks the file; VACUUM cannot run inside a transaction, so it is skipped when
      // an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The fast path returns the cached DAO without locking; under the lock the null check is
   * repeated so that two threads do not each build a StationDaoImpl.
   */
  @Override
  public FavouriteDbLock getStationDao() {
    if (_stationDao != null) {
      return _stationDao;
    } else {
      synchronized(this) {
        if(_stationDao == null) {
          _stationDao = new StationDaoImpl(this);
        }
        return _stationDao;
      }
    }
  }
}
