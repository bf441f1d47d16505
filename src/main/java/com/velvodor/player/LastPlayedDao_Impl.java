/*
 * Stores and reads last-played SleepItemDetails rows through Room. The constructor builds an
 * insertion adapter once. insert runs that adapter inside its own transaction, and the adapter
 * binds all sixteen entity fields into an INSERT OR REPLACE statement. getAll runs a fixed SELECT
 * ordered by modifyDate, finds each column's index by name, and rebuilds one SleepItemDetails per
 * row through its sixteen-argument constructor. Both methods share the one database handle and
 * first assert they are not inside a suspending transaction.
 */
package com.velvodor.player;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrovel.themelib.SleepDataResponse.SleepItemDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of LastPlayedDao, in the form Room's compiler gives (same entity table as
 * CalmDao_Impl).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LastPlayedDao_Impl implements LastPlayedDao {
    // Every statement and transaction in this class goes through this database, which the owning
    // RoomDatabase passes in.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by every insert call, so the statement text and
    // binding logic live in one place.
    private final EntityInsertionAdapter<SleepItemDetails> __insertionAdapterOfSleepItemDetails;

    // Does no database I/O itself; it only records the database and prepares how rows will be
    // written.
    public LastPlayedDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Room's insertion adapter takes the SQL from createQuery, calls bind with the item, then
        // executes the insert.
        this.__insertionAdapterOfSleepItemDetails = new EntityInsertionAdapter<SleepItemDetails>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE makes a repeated insert overwrite. A new row that clashes with an
                // existing row on the primary key or a unique column deletes the old row first, so
                // no constraint error is thrown. The sixteen placeholders are filled by bind() in
                // this exact column order.
                return "INSERT OR REPLACE INTO `SleepItemDetails` (`streamId`,`title`,`streamUrl`,`imageUrl`,`bigImageUrl`,`isPremium`,`writer`,`poweredBy`,`duaration`,`category`,`isShown`,`favourite`,`modifyDate`,`field_1`,`field_2`,`field_3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final SleepItemDetails value) {
                // Bind positions 1 to 16 follow the column list in createQuery(). Adding, removing
                // or reordering a column means changing both together, or values land in the wrong
                // columns. A null getter value is stored as SQL NULL, never as an empty string.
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
                // isPremium returns a String rather than a boolean, so it is bound as text with
                // the same null handling as the other text fields.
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
                // isShown is a primitive boolean, so it is never NULL in the row. It is stored as
                // 1 for true and 0 for false.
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
                if (value.getField_3() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getField_3());
                }
            }
        };
    }

    @Override
    public void insert(final SleepItemDetails item) {
        // Room throws here if the call happens inside a suspending transaction, so this blocking
        // method must be called outside one.
        this.__db.assertNotSuspendingTransaction();
        // Wrapping the single insert in a transaction means a failure while binding or executing
        // leaves no partial write.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSleepItemDetails.insert(item);
            // Marks the write to be committed; if the adapter throws, this line is skipped and
            // endTransaction rolls the write back.
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs on success and on exception, so the transaction is never left open.
            this.__db.endTransaction();
        }
    }

    @Override
    public List<SleepItemDetails> getAll() {
        // Same SQL as the query annotation on LastPlayedDao.getAll; a change to one needs the same
        // change in the other.
        final String _sql = "SELECT * FROM SleepItemDetails ORDER BY modifyDate DESC";
        // No placeholders, so zero bind arguments; the pooled statement is handed back in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // No cancellation signal is passed and the cursor is not copied, so the cursor has to be
        // closed by hand, which the finally block does.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indices are looked up by name once per query, so the column order of SELECT * does
            // not matter; a missing column throws before any row is read.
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
            // Sized to the row count; an empty table gives an empty list, never null.
            final List<SleepItemDetails> _result = new ArrayList<SleepItemDetails>(_cursor.getCount());
            // The cursor starts before the first row, so each pass reads one row in descending
            // modifyDate order. modifyDate is TEXT and is compared as text, so "9" comes before
            // "10" because '9' sorts after '1'.
            while(_cursor.moveToNext()) {
                final SleepItemDetails _item;
                final String _tmpStreamId;
                // Each nullable text column is checked with isNull first, so a SQL NULL comes back
                // as a Java null field, the reverse of bindNull in bind().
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
                // isShown is declared NOT NULL, so it is read without a null check; any non-zero
                // value reads back as true, not only 1.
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
                // The arguments must follow the constructor's parameter order; swapping two String
                // arguments still compiles but puts values in the wrong fields.
                _item = new SleepItemDetails(_tmpStreamId,_tmpTitle,_tmpStreamUrl,_tmpImageUrl,_tmpBigImageUrl,_tmpIsPremium,_tmpWriter,_tmpPoweredBy,_tmpDuaration,_tmpCategory,_tmpIsShown,_tmpFavourite,_tmpModifyDate,_tmpField1,_tmpField2,_tmpField3);
                _result.add(_item);
            }
            // The list is complete before the finally block closes the cursor, so callers never
            // see a closed cursor.
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even when a column lookup
            // throws partway through.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because every field is a String or a boolean, types SQLite stores
    // without a converter.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
