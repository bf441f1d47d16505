/*
 * A greenDAO DAO for the FILEPATH_DATABASE table, which pairs an old and a new file path under an
 * autoincrement row id. Its static createTable and dropTable methods issue the DDL directly on a
 * Database handle and need no DAO instance.
 */
package com.ixrovel.themelib.dbstorage;

/**
 * DAO for table "FILEPATH_DATABASE".
 */
public class FilepathDatabaseDao extends org.greenrobot.greendao.AbstractDao<FilepathDatabase, Long> {

    public static final String TABLENAME = "FILEPATH_DATABASE";

    public static class Properties {
    }


    public FilepathDatabaseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILEPATH_DATABASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OLD_FILEPATH\" TEXT NOT NULL ," + // 1: old_filepath
                "\"NEW_FILEPATH\" TEXT NOT NULL );"); // 2: new_filepath
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILEPATH_DATABASE\"";
        db.execSQL(sql);
    }
}
