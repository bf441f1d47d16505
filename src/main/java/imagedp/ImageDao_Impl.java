/*
 * Implements ImageDao on a RoomDatabase, mapping ImageModal objects to and from the eight
 * Image_Table columns. Writes follow the same pattern: begin a transaction, run a reusable
 * statement, mark the transaction successful, then end it in finally, so a thrown exception rolls
 * the change back. Reads take a pooled RoomSQLiteQuery, bind any argument, open a cursor and turn
 * each row into an ImageModal or a Long. The cursor and the query are freed in finally, even when
 * mapping throws.
 */
package imagedp;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import imagedb.ImageModal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImageDao_Impl implements ImageDao {
  /**
   * Every statement and transaction below runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Reuses one compiled INSERT OR REPLACE statement across calls and binds the eight ImageModal
   * fields into it.
   */
  private final EntityInsertionAdapter<ImageModal> __insertionAdapterOfImageModal;

  /**
   * Binds the eight fields plus the Id for the WHERE clause into one reused UPDATE statement.
   */
  private final EntityDeletionOrUpdateAdapter<ImageModal> __updateAdapterOfImageModal;

  /**
   * Holds a single compiled statement that each call must acquire and then release, so concurrent
   * callers do not share bindings.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteImageModal;

  /**
   * Builds the adapters and shared statements once. No SQL runs until a DAO method is called.
   */
  public ImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageModal = new EntityInsertionAdapter<ImageModal>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indices below: 1 Id, 2 Image, 3 Trackname, 4
        // Artistname, 5 Generes, 6 trackno, 7 edit, 8 edit1.
        return "INSERT OR REPLACE INTO `Image_Table` (`Id`,`Image`,`Trackname`,`Artistname`,`Generes`,`trackno`,`edit`,`edit1`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageModal value) {
        // Each getter is null-checked because passing a null Long to bindLong would throw
        // NullPointerException on unboxing, so null is bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getTrackname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrackname());
        }
        if (value.getArtistname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtistname());
        }
        if (value.getGeneres() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGeneres());
        }
        if (value.getTrackno() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrackno());
        }
        if (value.getEdit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEdit());
        }
        if (value.getEdit1() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEdit1());
        }
      }
    };
    this.__updateAdapterOfImageModal = new EntityDeletionOrUpdateAdapter<ImageModal>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: the first eight set every column, and the ninth selects the row by
        // the same Id taken from the object. An update therefore rewrites the row whose Id equals
        // the object's Id.
        return "UPDATE OR REPLACE `Image_Table` SET `Id` = ?,`Image` = ?,`Trackname` = ?,`Artistname` = ?,`Generes` = ?,`trackno` = ?,`edit` = ?,`edit1` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageModal value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getTrackname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTrackname());
        }
        if (value.getArtistname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtistname());
        }
        if (value.getGeneres() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGeneres());
        }
        if (value.getTrackno() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTrackno());
        }
        if (value.getEdit() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEdit());
        }
        if (value.getEdit1() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEdit1());
        }
        // With a null Id, the clause becomes "Id = NULL", which is never true in SQL. No row
        // matches and the update count is 0.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Image_Table";
        return _query;
      }
    };
    // Shared statement for deleting by id; its single placeholder is bound on each call in
    // deleteImageModal.
    this.__preparedStmtOfDeleteImageModal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Image_Table WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertImageModal(final ImageModal imageModal) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rowid of the new row is returned only after the transaction is marked successful.
      final long _result = __insertionAdapterOfImageModal.insertAndReturnId(imageModal);
      // Must come before endTransaction in finally. Without it, endTransaction rolls the insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateImageModal(final ImageModal imageModal) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed, for example 1 when the Id exists and
      // 0 otherwise.
      final int _total = __updateAdapterOfImageModal.handle(imageModal);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllImage() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // it cannot be handed to another caller while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllImage.acquire();
    __db.beginTransaction();
    try {
      // Removes every row. The affected count is not passed on, because the method returns
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllImage.release(_stmt);
    }
  }

  @Override
  public int deleteImageModal(final Integer id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteImageModal.acquire();
    // The id fills the statement's single placeholder at index 1.
    int _argIndex = 1;
    // A null id binds NULL, and "id = NULL" matches nothing, so 0 rows are deleted.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Returns how many rows had a matching id, for example 0 when none exist.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteImageModal.release(_stmt);
    }
  }

  @Override
  public List<ImageModal> getAllImageModal() {
    final String _sql = "SELECT * FROM Image_Table";
    // Takes a pooled query with zero bind arguments. It must go back to the pool through release
    // in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place with no copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a schema mismatch fails here rather than partway through the
      // rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      final int _cursorIndexOfTrackname = CursorUtil.getColumnIndexOrThrow(_cursor, "Trackname");
      final int _cursorIndexOfArtistname = CursorUtil.getColumnIndexOrThrow(_cursor, "Artistname");
      final int _cursorIndexOfGeneres = CursorUtil.getColumnIndexOrThrow(_cursor, "Generes");
      final int _cursorIndexOfTrackno = CursorUtil.getColumnIndexOrThrow(_cursor, "trackno");
      final int _cursorIndexOfEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "edit");
      final int _cursorIndexOfEdit1 = CursorUtil.getColumnIndexOrThrow(_cursor, "edit1");
      // Presized to the row count. An empty table gives an empty list, not null.
      final List<ImageModal> _result = new ArrayList<ImageModal>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageModal _item;
        final Long _tmpId;
        // Each column is tested with isNull so that SQL NULL becomes a Java null and not a
        // primitive value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpTrackname;
        if (_cursor.isNull(_cursorIndexOfTrackname)) {
          _tmpTrackname = null;
        } else {
          _tmpTrackname = _cursor.getString(_cursorIndexOfTrackname);
        }
        final String _tmpArtistname;
        if (_cursor.isNull(_cursorIndexOfArtistname)) {
          _tmpArtistname = null;
        } else {
          _tmpArtistname = _cursor.getString(_cursorIndexOfArtistname);
        }
        final String _tmpGeneres;
        if (_cursor.isNull(_cursorIndexOfGeneres)) {
          _tmpGeneres = null;
        } else {
          _tmpGeneres = _cursor.getString(_cursorIndexOfGeneres);
        }
        final String _tmpTrackno;
        if (_cursor.isNull(_cursorIndexOfTrackno)) {
          _tmpTrackno = null;
        } else {
          _tmpTrackno = _cursor.getString(_cursorIndexOfTrackno);
        }
        final String _tmpEdit;
        if (_cursor.isNull(_cursorIndexOfEdit)) {
          _tmpEdit = null;
        } else {
          _tmpEdit = _cursor.getString(_cursorIndexOfEdit);
        }
        final String _tmpEdit1;
        if (_cursor.isNull(_cursorIndexOfEdit1)) {
          _tmpEdit1 = null;
        } else {
          _tmpEdit1 = _cursor.getString(_cursorIndexOfEdit1);
        }
        // The arguments follow the column order, which must stay in step with ImageModal's
        // constructor parameters.
        _item = new ImageModal(_tmpId,_tmpImage,_tmpTrackname,_tmpArtistname,_tmpGeneres,_tmpTrackno,_tmpEdit,_tmpEdit1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both steps run even if row mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getAllIds() {
    // Only one column is selected, so it is read at index 0 in the loop.
    final String _sql = "SELECT Id FROM Image_Table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL Id is added as a null element, so the list can hold nulls.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the id to the single placeholder, runs the query and maps at most one row into an
   * ImageModal.
   */
  @Override
  public ImageModal getImageModal(final Long id) {
    final String _sql = "SELECT * FROM Image_Table  WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. No row can match, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "Image");
      final int _cursorIndexOfTrackname = CursorUtil.getColumnIndexOrThrow(_cursor, "Trackname");
      final int _cursorIndexOfArtistname = CursorUtil.getColumnIndexOrThrow(_cursor, "Artistname");
      final int _cursorIndexOfGeneres = CursorUtil.getColumnIndexOrThrow(_cursor, "Generes");
      final int _cursorIndexOfTrackno = CursorUtil.getColumnIndexOrThrow(_cursor, "trackno");
      final int _cursorIndexOfEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "edit");
      final int _cursorIndexOfEdit1 = CursorUtil.getColumnIndexOrThrow(_cursor, "edit1");
      final ImageModal _result;
      // Only the first row is read. Any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpTrackname;
        if (_cursor.isNull(_cursorIndexOfTrackname)) {
          _tmpTrackname = null;
        } else {
          _tmpTrackname = _cursor.getString(_cursorIndexOfTrackname);
        }
        final String _tmpArtistname;
        if (_cursor.isNull(_cursorIndexOfArtistname)) {
          _tmpArtistname = null;
        } else {
          _tmpArtistname = _cursor.getString(_cursorIndexOfArtistname);
        }
        final String _tmpGeneres;
        if (_cursor.isNull(_cursorIndexOfGeneres)) {
          _tmpGeneres = null;
        } else {
          _tmpGeneres = _cursor.getString(_cursorIndexOfGeneres);
        }
        final String _tmpTrackno;
        if (_cursor.isNull(_cursorIndexOfTrackno)) {
          _tmpTrackno = null;
        } else {
          _tmpTrackno = _cursor.getString(_cursorIndexOfTrackno);
        }
        final String _tmpEdit;
        if (_cursor.isNull(_cursorIndexOfEdit)) {
          _tmpEdit = null;
        } else {
          _tmpEdit = _cursor.getString(_cursorIndexOfEdit);
        }
        final String _tmpEdit1;
        if (_cursor.isNull(_cursorIndexOfEdit1)) {
          _tmpEdit1 = null;
        } else {
          _tmpEdit1 = _cursor.getString(_cursorIndexOfEdit1);
        }
        _result = new ImageModal(_tmpId,_tmpImage,_tmpTrackname,_tmpArtistname,_tmpGeneres,_tmpTrackno,_tmpEdit,_tmpEdit1);
      } else {
        // The cursor was empty, so there is no matching row to return.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int checkIfImageModalExist(final String image) {
    // SELECT * means column 0 below is the table's first column.
    final String _sql = "SELECT * FROM Image_Table WHERE image = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (image == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, image);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Reads that first column of the first matching row as an int. For a match the caller gets
        // that value, and 0 otherwise.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, since none of the queries here use type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
