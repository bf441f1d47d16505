/*
 * Implements FmFavouriteDatabase for Room with the same fmRadioData schema as the country-stations
 * database, but in the file named by its builder. Room calls createOpenHelper once at build time.
 * The resulting helper creates the table for a new file, checks it after migrations and registers
 * the open connection with the invalidation tracker. clearAllTables wipes the table, and
 * getFavouriteDao hands out one cached DAO.
 */
package org.ixrovel.database.favdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import favouritedao.FavouriteDao;
import favouritedao.FavouriteDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class FmFavouriteDatabase_Impl extends FmFavouriteDatabase {
  private volatile FavouriteDao _favouriteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries version 2 from the annotation. The first hash passed after it is the
    // one createAllTables writes into room_master_table, and Room checks that stored value on open
    // to detect a schema edited without raising the version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Rows are keyed by stationuuid alone, so the same station cannot appear twice in this
        // table. id, stationuuid, name and usedTime reject NULL, and every other column accepts
        // it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fmRadioData` (`id` INTEGER NOT NULL, `changeuuid` TEXT, `stationuuid` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `urlResolved` TEXT, `homepage` TEXT, `favicon` TEXT, `tags` TEXT, `country` TEXT, `countrycode` TEXT, `state` TEXT, `language` TEXT, `votes` INTEGER, `lastchangetime` TEXT, `codec` TEXT, `bitrate` INTEGER, `hls` INTEGER, `lastcheckok` INTEGER, `lastchecktime` TEXT, `lastcheckoktime` TEXT, `lastlocalchecktime` TEXT, `clicktimestamp` TEXT, `clickcount` INTEGER, `clicktrend` INTEGER, `usedTime` INTEGER NOT NULL, `favourite` TEXT, PRIMARY KEY(`stationuuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1a62b0387b936e1d9b8baff3b39e906f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is left in place. After a destructive rebuild, createAllTables
        // overwrites its single row instead of inserting a duplicate.
        _db.execSQL("DROP TABLE IF EXISTS `fmRadioData`");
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
        // Storing the handle and starting the invalidation tracker come before the user callbacks,
        // so those callbacks can already query the table and have their writes tracked.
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
        // Each entry repeats a column from createAllTables. There are 27 columns, matching the
        // map's capacity. A key position of 1 marks stationuuid as the sole key column, and 0
        // marks a column that is not in the key.
        final HashMap<String, TableInfo.Column> _columnsFmRadioData = new HashMap<String, TableInfo.Column>(27);
        _columnsFmRadioData.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsFmRadioData.put("changeuuid", new TableInfo.Column("changeuuid", "TEXT", false, 0));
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
        // Any difference in a column's type, nullability or key position fails this check. For
        // instance, a migration that created favourite as INTEGER instead of TEXT stops the open
        // with an IllegalStateException showing both schemas.
        if (! _infoFmRadioData.equals(_existingFmRadioData)) {
          throw new IllegalStateException("Migration didn't properly handle fmRadioData(org.ixrovel.transistor.retrofit.StationDataBaseModel).\n"
                  + " Expected:\n" + _infoFmRadioData + "\n"
                  + " Found:\n" + _existingFmRadioData);
        }
      }
    }, "1a62b0387b936e1d9b8baff3b39e906f", "d5dc35605010e5e696efbce73e2dd614");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are told only about changes to fmRadioData, the one table this database owns.
    return new InvalidationTracker(this, "fmRadioData");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete is wrapped in a transaction. An exception skips setTransactionSuccessful, so
      // the finally block's endTransaction undoes it.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fmRadioData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log into the database file, and VACUUM then
      // compacts it. If clearAllTables was called inside an outer transaction, inTransaction stays
      // true after endTransaction and VACUUM is skipped, since SQLite cannot vacuum within a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FavouriteDao getFavouriteDao() {
    // The volatile read returns the cached DAO without locking once it exists. The repeated check
    // under the lock makes sure only one FavouriteDaoImpl is ever created, even when threads race
    // on the first call.
    if (_favouriteDao != null) {
      return _favouriteDao;
    } else {
      synchronized(this) {
        if(_favouriteDao == null) {
          _favouriteDao = new FavouriteDaoImpl(this);
        }
        return _favouriteDao;
      }
    }
  }
}
