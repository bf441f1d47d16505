/*
 * Implements FmCountryStationsDatabase for Room, which creates this class by its name. It defines
 * how the fmRadioData table is created, dropped and checked, watches that table for changes,
 * empties it on request and caches one StationDao. Room calls createOpenHelper when the database
 * is built. The helper it returns runs createAllTables for a new file, validateMigration after
 * migrations and onOpen each time a connection opens.
 */
package org.ixrovel.database.countryStationsDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import stationdao.StationDao;
import stationdao.StationDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class FmCountryStationsDatabase_Impl extends FmCountryStationsDatabase {
  private volatile StationDao _stationDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 here matches the @Database annotation. Of the two strings after the delegate, the
    // first is the identity hash that createAllTables stores, and Room compares the stored value
    // on open to catch a schema that changed without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // stationuuid is the primary key, so a second row with the same stationuuid collides with
        // the first, while id must be present but may repeat. id, stationuuid, name and usedTime
        // are the only NOT NULL columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fmRadioData` (`id` INTEGER NOT NULL, `changeuuid` TEXT, `stationuuid` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `urlResolved` TEXT, `homepage` TEXT, `favicon` TEXT, `tags` TEXT, `country` TEXT, `countrycode` TEXT, `state` TEXT, `language` TEXT, `votes` INTEGER, `lastchangetime` TEXT, `codec` TEXT, `bitrate` INTEGER, `hls` INTEGER, `lastcheckok` INTEGER, `lastchecktime` TEXT, `lastcheckoktime` TEXT, `lastlocalchecktime` TEXT, `clicktimestamp` TEXT, `clickcount` INTEGER, `clicktrend` INTEGER, `usedTime` INTEGER NOT NULL, `favourite` TEXT, PRIMARY KEY(`stationuuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1a62b0387b936e1d9b8baff3b39e906f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped. When destructive migration rebuilds the schema,
        // createAllTables then rewrites the room_master_table row through INSERT OR REPLACE.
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
        // The database handle and invalidation tracker are set up before the callbacks run, so a
        // callback that reads or observes fmRadioData already finds both in place.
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
        // The expected schema mirrors createAllTables column by column. The capacity 27 equals the
        // column count, and the last Column argument is the primary-key position: 1 for
        // stationuuid and 0 for every column outside the key.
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
        // For example, a migration that left usedTime nullable reads back with a different notNull
        // flag, so equals fails and opening the database throws, listing the expected and found
        // schemas side by side.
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
    // Only fmRadioData is registered, so Room notifies observers about writes to that table alone.
    return new InvalidationTracker(this, "fmRadioData");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fmRadioData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint moves the deletions into the main file before VACUUM shrinks it.
      // VACUUM is skipped while a transaction is still open, which happens when clearAllTables
      // runs inside a caller's transaction, because SQLite rejects VACUUM there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StationDao getStationDao() {
    // Double-checked locking on this: the volatile field lets later calls return the cached DAO
    // without locking. The second null check inside the block keeps two threads from each building
    // a StationDaoImpl.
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
