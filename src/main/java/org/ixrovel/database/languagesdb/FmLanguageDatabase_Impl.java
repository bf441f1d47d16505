/*
 * Implements the abstract database by supplying an SQLite open helper whose callback creates both
 * tables, checks the on-disk schema against the expected columns, and sets up the invalidation
 * tracker when a connection opens. Both tables are registered with the tracker so that writes can
 * notify observers. clearAllTables empties both tables in one transaction and then compacts the
 * file. getDao hands out a single DAO bound to this database.
 */
package org.ixrovel.database.languagesdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import hk.FmLanguageDao;
import hk.FmLanguageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class FmLanguageDatabase_Impl extends FmLanguageDatabase {
  /**
   * Volatile so that a DAO built under the lock in getDao is seen fully constructed by threads
   * that read it without locking.
   */
  private volatile FmLanguageDao _fmLanguageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 2 given to the delegate has to match the version in the @Database annotation.
    // The two strings after the delegate are the schema identity hash and a legacy hash, which
    // Room compares with the stored row when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each language name is stored once, since name is the primary key, and both columns
        // reject null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fmLanguageTable` (`name` TEXT NOT NULL, `stationcount` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // stationuuid is the primary key, so two rows for the same station collide. The columns
        // id, stationuuid, name and usedTime are NOT NULL, and every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fmRadioData` (`id` INTEGER NOT NULL, `changeuuid` TEXT, `stationuuid` TEXT NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `urlResolved` TEXT, `homepage` TEXT, `favicon` TEXT, `tags` TEXT, `country` TEXT, `countrycode` TEXT, `state` TEXT, `language` TEXT, `votes` INTEGER, `lastchangetime` TEXT, `codec` TEXT, `bitrate` INTEGER, `hls` INTEGER, `lastcheckok` INTEGER, `lastchecktime` TEXT, `lastcheckoktime` TEXT, `lastlocalchecktime` TEXT, `clicktimestamp` TEXT, `clickcount` INTEGER, `clicktrend` INTEGER, `usedTime` INTEGER NOT NULL, `favourite` TEXT, PRIMARY KEY(`stationuuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the identity hash passed to RoomOpenHelper below,
        // because a later open compares the stored row with it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5aff94abb476cbb7de4b7f33d2523971\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The master table is left in place, and createAllTables overwrites its single row with
        // INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `fmLanguageTable`");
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
        // The connection is stored and the tracker is prepared on it before user callbacks run, so
        // callbacks that query or observe find the database ready.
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
        // Each Column records its name, its SQL type, whether it is NOT NULL, and its position in
        // the primary key, with 0 for columns outside the key.
        final HashMap<String, TableInfo.Column> _columnsFmLanguageTable = new HashMap<String, TableInfo.Column>(2);
        _columnsFmLanguageTable.put("name", new TableInfo.Column("name", "TEXT", true, 1));
        _columnsFmLanguageTable.put("stationcount", new TableInfo.Column("stationcount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFmLanguageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFmLanguageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFmLanguageTable = new TableInfo("fmLanguageTable", _columnsFmLanguageTable, _foreignKeysFmLanguageTable, _indicesFmLanguageTable);
        final TableInfo _existingFmLanguageTable = TableInfo.read(_db, "fmLanguageTable");
        // Any difference in a column's type, nullability or key position fails the whole open. For
        // example, a migration that left stationcount nullable would throw here.
        if (! _infoFmLanguageTable.equals(_existingFmLanguageTable)) {
          throw new IllegalStateException("Migration didn't properly handle fmLanguageTable(org.ixrovel.model.LanguageDataModel).\n"
                  + " Expected:\n" + _infoFmLanguageTable + "\n"
                  + " Found:\n" + _existingFmLanguageTable);
        }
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
        if (! _infoFmRadioData.equals(_existingFmRadioData)) {
          throw new IllegalStateException("Migration didn't properly handle fmRadioData(org.ixrovel.transistor.retrofit.StationDataBaseModel).\n"
                  + " Expected:\n" + _infoFmRadioData + "\n"
                  + " Found:\n" + _existingFmRadioData);
        }
      }
    }, "5aff94abb476cbb7de4b7f33d2523971", "ed6cf5776f2c1458a2e81c3ad5877755");
    // The file name comes from the builder configuration, so it matches the name given to
    // Room.databaseBuilder.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory turns these settings into the helper that Room uses for its
    // connections.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names are the tables whose changes the tracker reports, and a table left out here
    // would never trigger observers.
    return new InvalidationTracker(this, "fmLanguageTable","fmRadioData");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or, if a delete
      // throws, neither change is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `fmLanguageTable`");
      _db.execSQL("DELETE FROM `fmRadioData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes logged pages into the main file,
      // and VACUUM then shrinks it. VACUUM is skipped while an outer transaction is still open
      // because SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FmLanguageDao getDao() {
    // Lazily creates one DAO per database object. The unlocked read is the fast path, and the
    // second null check under the lock stops two threads from each building a DAO.
    if (_fmLanguageDao != null) {
      return _fmLanguageDao;
    } else {
      synchronized(this) {
        if(_fmLanguageDao == null) {
          _fmLanguageDao = new FmLanguageDao_Impl(this);
        }
        return _fmLanguageDao;
      }
    }
  }
}
