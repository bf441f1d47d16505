/*
 * Turns Album objects into rows of album_table for AlbumDao and turns rows back into Album
 * objects. Writes go through one INSERT OR REPLACE statement held in an insertion adapter and run
 * inside a transaction on the shared RoomDatabase. Reads bind the name into a pooled query, use
 * the first row if there is one and build an Album from it. Each method first asserts that no
 * suspending transaction is open.
 */
package com.ixrovel.themelib.AlbumDb;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of AlbumDao, in the form Room 2.6 generates: a lookup by original name and
 * an insert that replaces the row with the same original name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDao_Impl implements AlbumDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Album> __insertionAdapterOfAlbum;

  public AlbumDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter calls bind for each insert. The columns are bound in the order originalName,
    // changedName, albumImage, matching the three placeholders of createQuery.
    this.__insertionAdapterOfAlbum = new EntityInsertionAdapter<Album>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `album_table` (`originalName`,`changedName`,`albumImage`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Album entity) {
        // originalName has no null branch because it is the NOT NULL primary key of the table.
        statement.bindString(1, entity.getOriginalName());
        // Nullable columns get an explicit bindNull, so a missing rename or image is stored as SQL
        // NULL.
        if (entity.getChangedName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getChangedName());
        }
        if (entity.getAlbumImage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAlbumImage());
        }
      }
    };
  }

  @Override
  public void insertOrUpdateAlbum(final Album album) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful must run before endTransaction for the insert to commit. If insert
    // throws, the finally block ends the transaction without it and the write is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlbum.insert(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  @Nullable
  public Album getAlbum(final String originalName) {
    final String _sql = "SELECT * FROM album_table WHERE originalName = ?";
    // acquire takes a pooled statement sized for one argument, and release in the finally block
    // gives it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, originalName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfChangedName = CursorUtil.getColumnIndexOrThrow(_cursor, "changedName");
      final int _cursorIndexOfAlbumImage = CursorUtil.getColumnIndexOrThrow(_cursor, "albumImage");
      final Album _result;
      // originalName is the primary key, so at most one row matches. When moveToFirst is false,
      // there is no saved rename or image for that name, and null is returned.
      if (_cursor.moveToFirst()) {
        final String _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpChangedName = _cursor.isNull(_cursorIndexOfChangedName) ? null : _cursor.getString(_cursorIndexOfChangedName);
        final String _tmpAlbumImage = _cursor.isNull(_cursorIndexOfAlbumImage) ? null : _cursor.getString(_cursorIndexOfAlbumImage);
        _result = new Album(_tmpOriginalName, _tmpChangedName, _tmpAlbumImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // AlbumDatabase_Impl reads this list in getRequiredTypeConverters. It is empty because every
  // column is a plain String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
