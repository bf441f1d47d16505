/*
 * Stores and reads SleepItemDetails rows in one SQLite table through the Room runtime, as the
 * implementation of CalmDao. The constructor builds one insert adapter and three reusable delete
 * statements, all tied to the same RoomDatabase. The five write methods take one of these, bind
 * any argument, run it between beginTransaction and endTransaction, and give the statement back
 * afterwards. The six read methods each build a pooled RoomSQLiteQuery with at most one bound
 * argument, run it through DBUtil.query and copy each cursor row into a new SleepItemDetails.
 * Single-row lookups return null when nothing matches, and list lookups return an empty list.
 */
package com.ixrovel.music.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Final implementation of CalmDao. Each instance holds one insert adapter and three delete
 * statements built for a single RoomDatabase, so an instance must not be shared across databases.
 * Column order is the same in the insert, in the explicit SELECT of getAll and in the
 * SleepItemDetails constructor calls, and a schema change has to touch all three.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CalmDao_Impl implements CalmDao {
    // Database that every adapter, statement and query in this class runs against. All
    // transactions begin and end on it, and each method first calls its
    // assertNotSuspendingTransaction check.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by both insertCalmResult overloads. It turns a
    // SleepItemDetails into a bound INSERT OR REPLACE statement with sixteen parameters.
    private final EntityInsertionAdapter<SleepItemDetails> __insertionAdapterOfSleepItemDetails;

    // Reusable statement that deletes every row of the table, with no WHERE clause and no bound
    // argument; used only by deleteAllScannedResult.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllScannedResult;

    // Reusable statement that deletes rows by streamId, binding the int key that deleteQrResult
    // receives.
    private final SharedSQLiteStatement __preparedStmtOfDeleteQrResult;

    // Reusable statement that deletes rows by category, used by deleteSleepSongResult with a
    // nullable string key.
    private final SharedSQLiteStatement __preparedStmtOfDeleteSleepSongResult;

    // Creates the insert adapter and the three delete statements up front against the given
    // database. The statements are compiled later, on first acquire, and are then reused by later
    // calls of the same method.
    public CalmDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSleepItemDetails = new EntityInsertionAdapter<SleepItemDetails>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // With OR REPLACE, a new row that clashes with a unique or primary key constraint
                // on the table makes SQLite delete the old row and insert this one, so inserting
                // the same item twice leaves one row, not a failure. The sixteen placeholders map
                // in order to parameters 1 through 16 of bind below.
                return "INSERT OR REPLACE INTO `SleepItemDetails` (`streamId`,`title`,`streamUrl`,`imageUrl`,`bigImageUrl`,`isPremium`,`writer`,`poweredBy`,`duaration`,`category`,`isShown`,`favourite`,`modifyDate`,`field_1`,`field_2`,`field_3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the sixteen placeholders from the entity in the column order of createQuery,
            // for example streamId to 1, category to 10, isShown to 11 and field_3 to 16.
            // Parameter indexes start at 1, not 0, so moving a column means renumbering every
            // later bind.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final SleepItemDetails value) {
                // Each nullable string getter gets the same guard: a null value is bound as SQL
                // NULL with bindNull, and any other value with bindString. The guard is there
                // because bindString does not accept a null argument.
                if (value.getStreamId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStreamId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getStreamUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStreamUrl());
                }
                if (value.getImageUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImageUrl());
                }
                if (value.getBigImageUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBigImageUrl());
                }
                // isPremium returns a nullable string here, not a boolean, so it is stored as text
                // under the same null rule as the other string columns.
                if (value.isPremium() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.isPremium());
                }
                if (value.getWriter() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getWriter());
                }
                if (value.getPoweredBy() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPoweredBy());
                }
                if (value.getDuaration() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDuaration());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCategory());
                }
                // isShown is the one primitive boolean column, so it needs no null check and is
                // stored as an integer: true binds 1 and false binds 0. The read methods turn any
                // non-zero value back into true.
                final int _tmp = value.isShown() ? 1 : 0;
                stmt.bindLong(11, (long) _tmp);
                if (value.getFavourite() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFavourite());
                }
                if (value.getModifyDate() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getModifyDate());
                }
                if (value.getField_1() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getField_1());
                }
                if (value.getField_2() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getField_2());
                }
                // Last parameter, index 16. It must match the sixteenth placeholder, or the bind
                // fails with an index out of range.
                if (value.getField_3() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getField_3());
                }
            }
        };
        // Created here but compiled only when first acquired. acquire and release around each use
        // let calls share one compiled statement when they do not overlap.
        this.__preparedStmtOfDeleteAllScannedResult = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // No WHERE clause, so every row of the table is removed, whatever its category or
                // streamId.
                final String _query = "DELETE FROM SleepItemDetails";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteQrResult = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The table name is lower case here and mixed case elsewhere. SQLite matches table
                // names without regard to case, so both spellings refer to the same table.
                final String _query = "DELETE FROM sleepitemdetails WHERE streamId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSleepSongResult = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes every row whose category equals the bound key. Several rows can share
                // one category, and all of them go.
                final String _query = "DELETE FROM sleepitemdetails WHERE category = ?";
                return _query;
            }
        };
    }

    // Inserts or replaces a single item inside its own transaction. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the change back, so
    // the exception reaches the caller with no partial write.
    @Override
    public void insertCalmResult(final SleepItemDetails sleepItemDetails) {
        // Fails fast when called on a thread that sits inside a suspending Room transaction, where
        // this blocking call could deadlock or run outside that transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSleepItemDetails.insert(sleepItemDetails);
            // Marks the transaction for commit. It must come after the insert and before
            // endTransaction; leaving it out would make every insert roll back silently.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Inserts or replaces every item of the list in one transaction, so a failure on any element
    // rolls back the whole batch and no element of it is kept. An empty list inserts nothing and
    // commits an empty transaction.
    @Override
    public void insertCalmResult(final List<SleepItemDetails> sleepItemDetails) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter reuses one compiled statement for the whole list, rebinding all sixteen
            // parameters for each element. A later element that clashes with an earlier one
            // replaces it under OR REPLACE.
            this.__insertionAdapterOfSleepItemDetails.insert(sleepItemDetails);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Empties the table in one transaction and returns no count. Callers that need to know how
    // many rows went must use another method or query first.
    @Override
    public void deleteAllScannedResult() {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, and it must always be paired with
        // release in finally. Otherwise later calls cannot reuse it and have to compile another
        // one.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllScannedResult.acquire();
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which this method discards.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // release comes after endTransaction, so the statement is given back only once the
            // transaction is finished, whether it committed or rolled back.
            this.__preparedStmtOfDeleteAllScannedResult.release(_stmt);
        }
    }

    // Deletes rows whose streamId equals the given key and returns how many rows went. For
    // example, 0 means no row matched, and 1 means one row was removed.
    @Override
    public int deleteQrResult(final int key) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteQrResult.acquire();
        int _argIndex = 1;
        // The int key is widened to long and bound before the transaction begins. Binding only
        // sets the parameter value and does not touch the database.
        _stmt.bindLong(_argIndex, (long) key);
        this.__db.beginTransaction();
        try {
            // Rows-affected count from SQLite. It is stored before setTransactionSuccessful and
            // returned from inside try, so the finally block still ends the transaction and
            // releases the statement.
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteQrResult.release(_stmt);
        }
    }

    // Removes every row with the given category in one transaction. The number of deleted rows is
    // not reported.
    @Override
    public void deleteSleepSongResult(final String key) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteSleepSongResult.acquire();
        int _argIndex = 1;
        // A null key is bound as SQL NULL. Since category = NULL is never true in SQL, a null key
        // deletes no rows, even rows whose category is NULL.
        if (key == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, key);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteSleepSongResult.release(_stmt);
        }
    }

    // Reads the whole table into a list with one SleepItemDetails per row, in the order SQLite
    // returns them, since the query has no ORDER BY. An empty table gives an empty list, not null.
    // The read runs outside any transaction.
    @Override
    public List<SleepItemDetails> getAll() {
        // Every column is named and aliased explicitly in a fixed order. Because of that, the
        // fixed column indexes below can stand in for name lookups.
        final String _sql = "SELECT `SleepItemDetails`.`streamId` AS `streamId`, `SleepItemDetails`.`title` AS `title`, `SleepItemDetails`.`streamUrl` AS `streamUrl`, `SleepItemDetails`.`imageUrl` AS `imageUrl`, `SleepItemDetails`.`bigImageUrl` AS `bigImageUrl`, `SleepItemDetails`.`isPremium` AS `isPremium`, `SleepItemDetails`.`writer` AS `writer`, `SleepItemDetails`.`poweredBy` AS `poweredBy`, `SleepItemDetails`.`duaration` AS `duaration`, `SleepItemDetails`.`category` AS `category`, `SleepItemDetails`.`isShown` AS `isShown`, `SleepItemDetails`.`favourite` AS `favourite`, `SleepItemDetails`.`modifyDate` AS `modifyDate`, `SleepItemDetails`.`field_1` AS `field_1`, `SleepItemDetails`.`field_2` AS `field_2`, `SleepItemDetails`.`field_3` AS `field_3` FROM SleepItemDetails";
        // Takes a pooled query object sized for zero arguments. It must be released in finally so
        // the pool can hand it out again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so the query runs to completion once started.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes 0 to 15 follow the SELECT list exactly, for example 10 for isShown and 15
            // for field_3. Reordering the SELECT without changing these numbers would silently put
            // values into the wrong fields.
            final int _cursorIndexOfStreamId = 0;
            final int _cursorIndexOfTitle = 1;
            final int _cursorIndexOfStreamUrl = 2;
            final int _cursorIndexOfImageUrl = 3;
            final int _cursorIndexOfBigImageUrl = 4;
            final int _cursorIndexOfIsPremium = 5;
            final int _cursorIndexOfWriter = 6;
            final int _cursorIndexOfPoweredBy = 7;
            final int _cursorIndexOfDuaration = 8;
            final int _cursorIndexOfCategory = 9;
            final int _cursorIndexOfIsShown = 10;
            final int _cursorIndexOfFavourite = 11;
            final int _cursorIndexOfModifyDate = 12;
            final int _cursorIndexOfField1 = 13;
            final int _cursorIndexOfField2 = 14;
            final int _cursorIndexOfField3 = 15;
            // getCount sets the initial list capacity to the row count, so adding the rows needs
            // no regrowth. The list is still filled by the loop below.
            final List<SleepItemDetails> _result = new ArrayList<SleepItemDetails>(_cursor.getCount());
            // moveToNext starts before the first row, so this loop visits every row once and ends
            // at once on an empty cursor.
            while(_cursor.moveToNext()) {
                final SleepItemDetails _item;
                final String _tmpStreamId;
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _tmpStreamId = null;
                } else {
                    _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpStreamUrl;
                if (_cursor.isNull(_cursorIndexOfStreamUrl)) {
                    _tmpStreamUrl = null;
                } else {
                    _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpBigImageUrl;
                if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
                    _tmpBigImageUrl = null;
                } else {
                    _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
                }
                final String _tmpIsPremium;
                if (_cursor.isNull(_cursorIndexOfIsPremium)) {
                    _tmpIsPremium = null;
                } else {
                    _tmpIsPremium = _cursor.getString(_cursorIndexOfIsPremium);
                }
                final String _tmpWriter;
                if (_cursor.isNull(_cursorIndexOfWriter)) {
                    _tmpWriter = null;
                } else {
                    _tmpWriter = _cursor.getString(_cursorIndexOfWriter);
                }
                final String _tmpPoweredBy;
                if (_cursor.isNull(_cursorIndexOfPoweredBy)) {
                    _tmpPoweredBy = null;
                } else {
                    _tmpPoweredBy = _cursor.getString(_cursorIndexOfPoweredBy);
                }
                final String _tmpDuaration;
                if (_cursor.isNull(_cursorIndexOfDuaration)) {
                    _tmpDuaration = null;
                } else {
                    _tmpDuaration = _cursor.getString(_cursorIndexOfDuaration);
                }
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                // isShown is read with getInt and has no isNull check, unlike the string columns.
                // Any non-zero stored value maps to true, so both 1 and 5 read as true, and 0
                // reads as false.
                final boolean _tmpIsShown;
                final int _tmp = _cursor.getInt(_cursorIndexOfIsShown);
                _tmpIsShown = _tmp != 0;
                final String _tmpFavourite;
                if (_cursor.isNull(_cursorIndexOfFavourite)) {
                    _tmpFavourite = null;
                } else {
                    _tmpFavourite = _cursor.getString(_cursorIndexOfFavourite);
                }
                final String _tmpModifyDate;
                if (_cursor.isNull(_cursorIndexOfModifyDate)) {
                    _tmpModifyDate = null;
                } else {
                    _tmpModifyDate = _cursor.getString(_cursorIndexOfModifyDate);
                }
                final String _tmpField1;
                if (_cursor.isNull(_cursorIndexOfField1)) {
                    _tmpField1 = null;
                } else {
                    _tmpField1 = _cursor.getString(_cursorIndexOfField1);
                }
                final String _tmpField2;
                if (_cursor.isNull(_cursorIndexOfField2)) {
                    _tmpField2 = null;
                } else {
                    _tmpField2 = _cursor.getString(_cursorIndexOfField2);
                }
                final String _tmpField3;
                if (_cursor.isNull(_cursorIndexOfField3)) {
                    _tmpField3 = null;
                } else {
                    _tmpField3 = _cursor.getString(_cursorIndexOfField3);
                }
                // Constructor arguments follow the same sixteen-column order as the insert. Two
                // swapped string arguments would still compile, since all are strings but one, so
                // the order has to be checked by hand.
                _item = new SleepItemDetails(_tmpStreamId,_tmpTitle,_tmpStreamUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpIsPremium,_tmpWriter,_tmpPoweredBy,_tmpDuaration,_tmpCategory,_tmpIsShown,_tmpFavourite,_tmpModifyDate,_tmpField1,_tmpField2,_tmpField3);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the query keeps the query object from going back
            // to the pool while its result is still open. This happens on both the normal and the
            // exceptional path.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the favourite column of the first row whose streamUrl equals the key, as text. The
    // result is null both when no row matches and when the matching row holds NULL, so callers
    // cannot tell these two cases apart from the return value.
    @Override
    public String getFavourite(final String key) {
        // Only one column is selected, which is why the cursor is read at index 0 below instead of
        // by name.
        final String _sql = "SELECT favourite FROM SleepItemDetails WHERE streamUrl =?";
        // Pooled query sized for one argument, matching the single placeholder in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key is bound as NULL, and streamUrl = NULL matches nothing, so a null key always
        // yields a null result.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final String _result;
            // Only the first matching row is read. If several rows share a streamUrl, the rest are
            // ignored, and which one comes first is not fixed, since the query has no ORDER BY.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                // No matching row gives null, the same value as a stored NULL favourite.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one item by streamUrl and returns it, or null when no row matches or the key is
    // null. With several matching rows, only the first one returned is mapped.
    @Override
    public SleepItemDetails getCalmResult(final String streamUrl) {
        // SELECT * leaves the column order to the table definition, so the indexes are looked up
        // by name below instead of being fixed numbers as in getAll.
        final String _sql = "SELECT * FROM SleepItemDetails WHERE streamUrl = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (streamUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamUrl);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the named column is missing
            // from the result. A renamed column therefore fails loudly instead of reading the
            // wrong data.
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImageUrl");
            final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "isPremium");
            final int _cursorIndexOfWriter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer");
            final int _cursorIndexOfPoweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "poweredBy");
            final int _cursorIndexOfDuaration = CursorUtil.getColumnIndexOrThrow(_cursor, "duaration");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "isShown");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfModifyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
            final int _cursorIndexOfField1 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_1");
            final int _cursorIndexOfField2 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_2");
            final int _cursorIndexOfField3 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_3");
            final SleepItemDetails _result;
            // moveToFirst returns false on an empty cursor, which leads to the null result below.
            // On true, only the first row is mapped.
            if (_cursor.moveToFirst()) {
                final String _tmpStreamId;
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _tmpStreamId = null;
                } else {
                    _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpStreamUrl;
                if (_cursor.isNull(_cursorIndexOfStreamUrl)) {
                    _tmpStreamUrl = null;
                } else {
                    _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpBigImageUrl;
                if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
                    _tmpBigImageUrl = null;
                } else {
                    _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
                }
                final String _tmpIsPremium;
                if (_cursor.isNull(_cursorIndexOfIsPremium)) {
                    _tmpIsPremium = null;
                } else {
                    _tmpIsPremium = _cursor.getString(_cursorIndexOfIsPremium);
                }
                final String _tmpWriter;
                if (_cursor.isNull(_cursorIndexOfWriter)) {
                    _tmpWriter = null;
                } else {
                    _tmpWriter = _cursor.getString(_cursorIndexOfWriter);
                }
                final String _tmpPoweredBy;
                if (_cursor.isNull(_cursorIndexOfPoweredBy)) {
                    _tmpPoweredBy = null;
                } else {
                    _tmpPoweredBy = _cursor.getString(_cursorIndexOfPoweredBy);
                }
                final String _tmpDuaration;
                if (_cursor.isNull(_cursorIndexOfDuaration)) {
                    _tmpDuaration = null;
                } else {
                    _tmpDuaration = _cursor.getString(_cursorIndexOfDuaration);
                }
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                // Same integer-to-boolean rule as in getAll: any non-zero value means true.
                final boolean _tmpIsShown;
                final int _tmp = _cursor.getInt(_cursorIndexOfIsShown);
                _tmpIsShown = _tmp != 0;
                final String _tmpFavourite;
                if (_cursor.isNull(_cursorIndexOfFavourite)) {
                    _tmpFavourite = null;
                } else {
                    _tmpFavourite = _cursor.getString(_cursorIndexOfFavourite);
                }
                final String _tmpModifyDate;
                if (_cursor.isNull(_cursorIndexOfModifyDate)) {
                    _tmpModifyDate = null;
                } else {
                    _tmpModifyDate = _cursor.getString(_cursorIndexOfModifyDate);
                }
                final String _tmpField1;
                if (_cursor.isNull(_cursorIndexOfField1)) {
                    _tmpField1 = null;
                } else {
                    _tmpField1 = _cursor.getString(_cursorIndexOfField1);
                }
                final String _tmpField2;
                if (_cursor.isNull(_cursorIndexOfField2)) {
                    _tmpField2 = null;
                } else {
                    _tmpField2 = _cursor.getString(_cursorIndexOfField2);
                }
                final String _tmpField3;
                if (_cursor.isNull(_cursorIndexOfField3)) {
                    _tmpField3 = null;
                } else {
                    _tmpField3 = _cursor.getString(_cursorIndexOfField3);
                }
                _result = new SleepItemDetails(_tmpStreamId,_tmpTitle,_tmpStreamUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpIsPremium,_tmpWriter,_tmpPoweredBy,_tmpDuaration,_tmpCategory,_tmpIsShown,_tmpFavourite,_tmpModifyDate,_tmpField1,_tmpField2,_tmpField3);
            } else {
                // No matching row: the method returns null, not an empty entity, so callers must
                // check for null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every item whose favourite text equals the key, mapped row by row, or an empty list
    // when none match. A null key matches no row, since favourite = NULL is never true, so it also
    // yields an empty list.
    @Override
    public List<SleepItemDetails> getAllFilterFavourite(final String key) {
        // Favourite is compared as stored text, so the key must match the stored value exactly;
        // with SQLite's default collation, "Yes" does not match "yes".
        final String _sql = "SELECT * FROM SleepItemDetails WHERE favourite =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // The check runs after binding but before the query, so a call from inside a suspending
        // transaction fails before any database work.
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImageUrl");
            final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "isPremium");
            final int _cursorIndexOfWriter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer");
            final int _cursorIndexOfPoweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "poweredBy");
            final int _cursorIndexOfDuaration = CursorUtil.getColumnIndexOrThrow(_cursor, "duaration");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "isShown");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfModifyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
            final int _cursorIndexOfField1 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_1");
            final int _cursorIndexOfField2 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_2");
            final int _cursorIndexOfField3 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_3");
            // Capacity comes from the cursor's row count; the list can still be empty when no rows
            // match the key.
            final List<SleepItemDetails> _result = new ArrayList<SleepItemDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SleepItemDetails _item;
                final String _tmpStreamId;
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _tmpStreamId = null;
                } else {
                    _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpStreamUrl;
                if (_cursor.isNull(_cursorIndexOfStreamUrl)) {
                    _tmpStreamUrl = null;
                } else {
                    _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpBigImageUrl;
                if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
                    _tmpBigImageUrl = null;
                } else {
                    _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
                }
                final String _tmpIsPremium;
                if (_cursor.isNull(_cursorIndexOfIsPremium)) {
                    _tmpIsPremium = null;
                } else {
                    _tmpIsPremium = _cursor.getString(_cursorIndexOfIsPremium);
                }
                final String _tmpWriter;
                if (_cursor.isNull(_cursorIndexOfWriter)) {
                    _tmpWriter = null;
                } else {
                    _tmpWriter = _cursor.getString(_cursorIndexOfWriter);
                }
                final String _tmpPoweredBy;
                if (_cursor.isNull(_cursorIndexOfPoweredBy)) {
                    _tmpPoweredBy = null;
                } else {
                    _tmpPoweredBy = _cursor.getString(_cursorIndexOfPoweredBy);
                }
                final String _tmpDuaration;
                if (_cursor.isNull(_cursorIndexOfDuaration)) {
                    _tmpDuaration = null;
                } else {
                    _tmpDuaration = _cursor.getString(_cursorIndexOfDuaration);
                }
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final boolean _tmpIsShown;
                final int _tmp = _cursor.getInt(_cursorIndexOfIsShown);
                _tmpIsShown = _tmp != 0;
                final String _tmpFavourite;
                if (_cursor.isNull(_cursorIndexOfFavourite)) {
                    _tmpFavourite = null;
                } else {
                    _tmpFavourite = _cursor.getString(_cursorIndexOfFavourite);
                }
                final String _tmpModifyDate;
                if (_cursor.isNull(_cursorIndexOfModifyDate)) {
                    _tmpModifyDate = null;
                } else {
                    _tmpModifyDate = _cursor.getString(_cursorIndexOfModifyDate);
                }
                final String _tmpField1;
                if (_cursor.isNull(_cursorIndexOfField1)) {
                    _tmpField1 = null;
                } else {
                    _tmpField1 = _cursor.getString(_cursorIndexOfField1);
                }
                final String _tmpField2;
                if (_cursor.isNull(_cursorIndexOfField2)) {
                    _tmpField2 = null;
                } else {
                    _tmpField2 = _cursor.getString(_cursorIndexOfField2);
                }
                final String _tmpField3;
                if (_cursor.isNull(_cursorIndexOfField3)) {
                    _tmpField3 = null;
                } else {
                    _tmpField3 = _cursor.getString(_cursorIndexOfField3);
                }
                // Each row becomes a new SleepItemDetails built from the values read just above,
                // in the same sixteen-column order as the insert.
                _item = new SleepItemDetails(_tmpStreamId,_tmpTitle,_tmpStreamUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpIsPremium,_tmpWriter,_tmpPoweredBy,_tmpDuaration,_tmpCategory,_tmpIsShown,_tmpFavourite,_tmpModifyDate,_tmpField1,_tmpField2,_tmpField3);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns every item whose category equals the key, or an empty list when none match. This is
    // the read counterpart of deleteSleepSongResult, which removes the same set of rows.
    @Override
    public List<SleepItemDetails> getResultFromKey(final String key) {
        // The spaces after the placeholder do not change the query's meaning.
        final String _sql = "SELECT * FROM SleepItemDetails WHERE category = ?  ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key is bound as NULL and matches no category, so the result is an empty list, not
        // every row with a NULL category.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImageUrl");
            final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "isPremium");
            final int _cursorIndexOfWriter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer");
            final int _cursorIndexOfPoweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "poweredBy");
            final int _cursorIndexOfDuaration = CursorUtil.getColumnIndexOrThrow(_cursor, "duaration");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "isShown");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfModifyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
            final int _cursorIndexOfField1 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_1");
            final int _cursorIndexOfField2 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_2");
            final int _cursorIndexOfField3 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_3");
            final List<SleepItemDetails> _result = new ArrayList<SleepItemDetails>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SleepItemDetails _item;
                final String _tmpStreamId;
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _tmpStreamId = null;
                } else {
                    _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpStreamUrl;
                if (_cursor.isNull(_cursorIndexOfStreamUrl)) {
                    _tmpStreamUrl = null;
                } else {
                    _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpBigImageUrl;
                if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
                    _tmpBigImageUrl = null;
                } else {
                    _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
                }
                final String _tmpIsPremium;
                if (_cursor.isNull(_cursorIndexOfIsPremium)) {
                    _tmpIsPremium = null;
                } else {
                    _tmpIsPremium = _cursor.getString(_cursorIndexOfIsPremium);
                }
                final String _tmpWriter;
                if (_cursor.isNull(_cursorIndexOfWriter)) {
                    _tmpWriter = null;
                } else {
                    _tmpWriter = _cursor.getString(_cursorIndexOfWriter);
                }
                final String _tmpPoweredBy;
                if (_cursor.isNull(_cursorIndexOfPoweredBy)) {
                    _tmpPoweredBy = null;
                } else {
                    _tmpPoweredBy = _cursor.getString(_cursorIndexOfPoweredBy);
                }
                final String _tmpDuaration;
                if (_cursor.isNull(_cursorIndexOfDuaration)) {
                    _tmpDuaration = null;
                } else {
                    _tmpDuaration = _cursor.getString(_cursorIndexOfDuaration);
                }
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final boolean _tmpIsShown;
                final int _tmp = _cursor.getInt(_cursorIndexOfIsShown);
                _tmpIsShown = _tmp != 0;
                final String _tmpFavourite;
                if (_cursor.isNull(_cursorIndexOfFavourite)) {
                    _tmpFavourite = null;
                } else {
                    _tmpFavourite = _cursor.getString(_cursorIndexOfFavourite);
                }
                final String _tmpModifyDate;
                if (_cursor.isNull(_cursorIndexOfModifyDate)) {
                    _tmpModifyDate = null;
                } else {
                    _tmpModifyDate = _cursor.getString(_cursorIndexOfModifyDate);
                }
                final String _tmpField1;
                if (_cursor.isNull(_cursorIndexOfField1)) {
                    _tmpField1 = null;
                } else {
                    _tmpField1 = _cursor.getString(_cursorIndexOfField1);
                }
                final String _tmpField2;
                if (_cursor.isNull(_cursorIndexOfField2)) {
                    _tmpField2 = null;
                } else {
                    _tmpField2 = _cursor.getString(_cursorIndexOfField2);
                }
                final String _tmpField3;
                if (_cursor.isNull(_cursorIndexOfField3)) {
                    _tmpField3 = null;
                } else {
                    _tmpField3 = _cursor.getString(_cursorIndexOfField3);
                }
                _item = new SleepItemDetails(_tmpStreamId,_tmpTitle,_tmpStreamUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpIsPremium,_tmpWriter,_tmpPoweredBy,_tmpDuaration,_tmpCategory,_tmpIsShown,_tmpFavourite,_tmpModifyDate,_tmpField1,_tmpField2,_tmpField3);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one item by streamId given as an int, and returns the first matching row or null.
    // It pairs with deleteQrResult, which also takes an int key for the same column.
    @Override
    public SleepItemDetails getCalmResult(final int streamId) {
        final String _sql = "SELECT * FROM SleepItemDetails WHERE streamId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int is widened to long for binding. Since the argument is a primitive, there is no
        // null case here, unlike the string-keyed lookup above.
        _statement.bindLong(_argIndex, (long) streamId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "streamId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "streamUrl");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfBigImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bigImageUrl");
            final int _cursorIndexOfIsPremium = CursorUtil.getColumnIndexOrThrow(_cursor, "isPremium");
            final int _cursorIndexOfWriter = CursorUtil.getColumnIndexOrThrow(_cursor, "writer");
            final int _cursorIndexOfPoweredBy = CursorUtil.getColumnIndexOrThrow(_cursor, "poweredBy");
            final int _cursorIndexOfDuaration = CursorUtil.getColumnIndexOrThrow(_cursor, "duaration");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "isShown");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfModifyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
            final int _cursorIndexOfField1 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_1");
            final int _cursorIndexOfField2 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_2");
            final int _cursorIndexOfField3 = CursorUtil.getColumnIndexOrThrow(_cursor, "field_3");
            final SleepItemDetails _result;
            // Same single-row rule as the string overload: only the first row is mapped, and an
            // empty result leads to null.
            if (_cursor.moveToFirst()) {
                final String _tmpStreamId;
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _tmpStreamId = null;
                } else {
                    _tmpStreamId = _cursor.getString(_cursorIndexOfStreamId);
                }
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmpStreamUrl;
                if (_cursor.isNull(_cursorIndexOfStreamUrl)) {
                    _tmpStreamUrl = null;
                } else {
                    _tmpStreamUrl = _cursor.getString(_cursorIndexOfStreamUrl);
                }
                final String _tmpImageUrl;
                if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                    _tmpImageUrl = null;
                } else {
                    _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                }
                final String _tmpBigImageUrl;
                if (_cursor.isNull(_cursorIndexOfBigImageUrl)) {
                    _tmpBigImageUrl = null;
                } else {
                    _tmpBigImageUrl = _cursor.getString(_cursorIndexOfBigImageUrl);
                }
                final String _tmpIsPremium;
                if (_cursor.isNull(_cursorIndexOfIsPremium)) {
                    _tmpIsPremium = null;
                } else {
                    _tmpIsPremium = _cursor.getString(_cursorIndexOfIsPremium);
                }
                final String _tmpWriter;
                if (_cursor.isNull(_cursorIndexOfWriter)) {
                    _tmpWriter = null;
                } else {
                    _tmpWriter = _cursor.getString(_cursorIndexOfWriter);
                }
                final String _tmpPoweredBy;
                if (_cursor.isNull(_cursorIndexOfPoweredBy)) {
                    _tmpPoweredBy = null;
                } else {
                    _tmpPoweredBy = _cursor.getString(_cursorIndexOfPoweredBy);
                }
                final String _tmpDuaration;
                if (_cursor.isNull(_cursorIndexOfDuaration)) {
                    _tmpDuaration = null;
                } else {
                    _tmpDuaration = _cursor.getString(_cursorIndexOfDuaration);
                }
                final String _tmpCategory;
                if (_cursor.isNull(_cursorIndexOfCategory)) {
                    _tmpCategory = null;
                } else {
                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                }
                final boolean _tmpIsShown;
                final int _tmp = _cursor.getInt(_cursorIndexOfIsShown);
                _tmpIsShown = _tmp != 0;
                final String _tmpFavourite;
                if (_cursor.isNull(_cursorIndexOfFavourite)) {
                    _tmpFavourite = null;
                } else {
                    _tmpFavourite = _cursor.getString(_cursorIndexOfFavourite);
                }
                final String _tmpModifyDate;
                if (_cursor.isNull(_cursorIndexOfModifyDate)) {
                    _tmpModifyDate = null;
                } else {
                    _tmpModifyDate = _cursor.getString(_cursorIndexOfModifyDate);
                }
                final String _tmpField1;
                if (_cursor.isNull(_cursorIndexOfField1)) {
                    _tmpField1 = null;
                } else {
                    _tmpField1 = _cursor.getString(_cursorIndexOfField1);
                }
                final String _tmpField2;
                if (_cursor.isNull(_cursorIndexOfField2)) {
                    _tmpField2 = null;
                } else {
                    _tmpField2 = _cursor.getString(_cursorIndexOfField2);
                }
                final String _tmpField3;
                if (_cursor.isNull(_cursorIndexOfField3)) {
                    _tmpField3 = null;
                } else {
                    _tmpField3 = _cursor.getString(_cursorIndexOfField3);
                }
                _result = new SleepItemDetails(_tmpStreamId,_tmpTitle,_tmpStreamUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpIsPremium,_tmpWriter,_tmpPoweredBy,_tmpDuaration,_tmpCategory,_tmpIsShown,_tmpFavourite,_tmpModifyDate,_tmpField1,_tmpField2,_tmpField3);
            } else {
                // null signals that no row has this streamId.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list, since every column here is stored as text or as an integer without
    // any type converter.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
