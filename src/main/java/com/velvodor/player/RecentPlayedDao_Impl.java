/*
 * Implements RecentPlayedDao as blocking SQLite access to the recent_played_video table through
 * one shared RoomDatabase. Writes go through one insertion adapter and two reusable DELETE
 * statements, and each runs in its own transaction that is begun and ended on __db. Reads build a
 * pooled RoomSQLiteQuery, look up every column index by name, and copy each row field by field
 * into a new RecentPlayedVideo. SQL NULL stays Java null for the boxed and String fields. Each
 * read and delete gives back its cursor or its pooled statement in a finally block, so a failed
 * query or write still returns them.
 */
package com.velvodor.player;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecentPlayedDao_Impl implements RecentPlayedDao {
  /**
   * Database shared by every statement below; all transactions are begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Created once and used by both insert overloads; its SQL and its bind order are set in the
   * constructor.
   */
  private final EntityInsertionAdapter<RecentPlayedVideo> __insertionAdapterOfRecentPlayedVideo;

  /**
   * Reusable DELETE keyed by file_path. Every acquire must be matched by a release so the compiled
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteResult;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public RecentPlayedDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentPlayedVideo = new EntityInsertionAdapter<RecentPlayedVideo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE deletes and rewrites a row whose Id already exists instead of raising
        // a conflict. nullif(?, 0) turns an Id of 0 into NULL, so SQLite assigns a new key. For
        // example, an entity with the default Id 0 becomes a new row, while one with Id 7
        // overwrites row 7.
        return "INSERT OR REPLACE INTO `recent_played_video` (`Id`,`modifyData`,`row_ID`,`fileSize`,`file_path`,`file_name`,`createdTime`,`isDirectory`,`lastPlayedDuration`,`duration`,`newTag`,`resolution`,`recentTag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final RecentPlayedVideo entity) {
        // Placeholder indexes 1 to 13 must follow the column list in createQuery exactly. Adding
        // or reordering a column means shifting every later index here and in the read loops.
        stmt.bindLong(1, entity.Id);
        stmt.bindLong(2, entity.modifyData);
        stmt.bindLong(3, entity.row_ID);
        stmt.bindLong(4, entity.fileSize);
        // Nullable columns bind NULL explicitly; for the Long fields, passing a null straight to
        // bindLong would throw a NullPointerException on unboxing.
        if (entity.file_path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.file_path);
        }
        if (entity.file_name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.file_name);
        }
        stmt.bindLong(7, entity.createdTime);
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        final int _tmp = entity.isDirectory ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (entity.lastPlayedDuration == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, entity.lastPlayedDuration);
        }
        if (entity.duration == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, entity.duration);
        }
        if (entity.newTag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.newTag);
        }
        if (entity.resolution == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.resolution);
        }
        if (entity.recentTag == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.recentTag);
        }
      }
    };
    this.__preparedStmtOfDeleteResult = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recent_played_video WHERE file_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recent_played_video";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RecentPlayedVideo video) {
    // Throws if this thread carries a suspending-transaction context without holding that
    // transaction, instead of writing outside it.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally. On an exception,
    // endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecentPlayedVideo.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<RecentPlayedVideo> videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are written under one transaction, so if any row fails none is kept. An empty
      // list leaves the table unchanged.
      __insertionAdapterOfRecentPlayedVideo.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteResult(final String path) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out a reusable compiled statement. It is bound before the transaction opens
    // and released in finally even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResult.acquire();
    int _argIndex = 1;
    // A null path binds NULL. Since file_path = NULL is never true in SQL, nothing is deleted, not
    // even rows whose file_path is NULL.
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteResult.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause, so every row is removed; afterwards getAll returns an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public List<RecentPlayedVideo> getAll() {
    final String _sql = "SELECT * FROM recent_played_video";
    // Pooled query object with zero bind arguments; it must be released in finally to go back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the column order of SELECT * does
      // not matter. A missing column throws here rather than being read wrongly.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfModifyData = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyData");
      final int _cursorIndexOfRowID = CursorUtil.getColumnIndexOrThrow(_cursor, "row_ID");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
      final int _cursorIndexOfLastPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedDuration");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfNewTag = CursorUtil.getColumnIndexOrThrow(_cursor, "newTag");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfRecentTag = CursorUtil.getColumnIndexOrThrow(_cursor, "recentTag");
      // Capacity comes from the row count. An empty table yields an empty list, never null.
      final List<RecentPlayedVideo> _result = new ArrayList<RecentPlayedVideo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecentPlayedVideo _item;
        _item = new RecentPlayedVideo();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.modifyData = _cursor.getLong(_cursorIndexOfModifyData);
        _item.row_ID = _cursor.getLong(_cursorIndexOfRowID);
        _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        // Assigning null explicitly replaces the entity's defaults (empty string, 0L), so a NULL
        // column reads back as null rather than as a default.
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.file_path = null;
        } else {
          _item.file_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.file_name = null;
        } else {
          _item.file_name = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final int _tmp;
        // Any nonzero stored value becomes true: 1 or 2 read as true and 0 as false.
        _tmp = _cursor.getInt(_cursorIndexOfIsDirectory);
        _item.isDirectory = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLastPlayedDuration)) {
          _item.lastPlayedDuration = null;
        } else {
          _item.lastPlayedDuration = _cursor.getLong(_cursorIndexOfLastPlayedDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _item.duration = null;
        } else {
          _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfNewTag)) {
          _item.newTag = null;
        } else {
          _item.newTag = _cursor.getString(_cursorIndexOfNewTag);
        }
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _item.resolution = null;
        } else {
          _item.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRecentTag)) {
          _item.recentTag = null;
        } else {
          _item.recentTag = _cursor.getString(_cursorIndexOfRecentTag);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecentPlayedVideo> getAllWithRecent() {
    // Rows come largest modifyData first, capped at 100. With 150 rows stored, only the 100
    // highest modifyData values are returned, and rows with equal modifyData have no fixed order.
    final String _sql = "SELECT * FROM recent_played_video ORDER BY modifyData DESC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfModifyData = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyData");
      final int _cursorIndexOfRowID = CursorUtil.getColumnIndexOrThrow(_cursor, "row_ID");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
      final int _cursorIndexOfLastPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedDuration");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfNewTag = CursorUtil.getColumnIndexOrThrow(_cursor, "newTag");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfRecentTag = CursorUtil.getColumnIndexOrThrow(_cursor, "recentTag");
      final List<RecentPlayedVideo> _result = new ArrayList<RecentPlayedVideo>(_cursor.getCount());
      // This row mapping matches getAll field for field. A schema change must be mirrored here, in
      // getAll and in grtContainItem, as well as in the insert binding.
      while (_cursor.moveToNext()) {
        final RecentPlayedVideo _item;
        _item = new RecentPlayedVideo();
        _item.Id = _cursor.getLong(_cursorIndexOfId);
        _item.modifyData = _cursor.getLong(_cursorIndexOfModifyData);
        _item.row_ID = _cursor.getLong(_cursorIndexOfRowID);
        _item.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.file_path = null;
        } else {
          _item.file_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.file_name = null;
        } else {
          _item.file_name = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirectory);
        _item.isDirectory = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLastPlayedDuration)) {
          _item.lastPlayedDuration = null;
        } else {
          _item.lastPlayedDuration = _cursor.getLong(_cursorIndexOfLastPlayedDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _item.duration = null;
        } else {
          _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfNewTag)) {
          _item.newTag = null;
        } else {
          _item.newTag = _cursor.getString(_cursorIndexOfNewTag);
        }
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _item.resolution = null;
        } else {
          _item.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRecentTag)) {
          _item.recentTag = null;
        } else {
          _item.recentTag = _cursor.getString(_cursorIndexOfRecentTag);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecentPlayedVideo grtContainItem(final String path) {
    final String _sql = "SELECT * FROM recent_played_video WHERE file_path =?";
    // Pooled query with one bind slot, bound to the path before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, which matches no row, so the method then returns null.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfModifyData = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyData");
      final int _cursorIndexOfRowID = CursorUtil.getColumnIndexOrThrow(_cursor, "row_ID");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
      final int _cursorIndexOfLastPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedDuration");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfNewTag = CursorUtil.getColumnIndexOrThrow(_cursor, "newTag");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfRecentTag = CursorUtil.getColumnIndexOrThrow(_cursor, "recentTag");
      final RecentPlayedVideo _result;
      // Only the first matching row is mapped. If several rows share file_path, the rest are
      // ignored, and which one comes first is not fixed; with no match the result is null.
      if (_cursor.moveToFirst()) {
        _result = new RecentPlayedVideo();
        _result.Id = _cursor.getLong(_cursorIndexOfId);
        _result.modifyData = _cursor.getLong(_cursorIndexOfModifyData);
        _result.row_ID = _cursor.getLong(_cursorIndexOfRowID);
        _result.fileSize = _cursor.getLong(_cursorIndexOfFileSize);
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _result.file_path = null;
        } else {
          _result.file_path = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.file_name = null;
        } else {
          _result.file_name = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.createdTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDirectory);
        _result.isDirectory = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfLastPlayedDuration)) {
          _result.lastPlayedDuration = null;
        } else {
          _result.lastPlayedDuration = _cursor.getLong(_cursorIndexOfLastPlayedDuration);
        }
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _result.duration = null;
        } else {
          _result.duration = _cursor.getLong(_cursorIndexOfDuration);
        }
        if (_cursor.isNull(_cursorIndexOfNewTag)) {
          _result.newTag = null;
        } else {
          _result.newTag = _cursor.getString(_cursorIndexOfNewTag);
        }
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _result.resolution = null;
        } else {
          _result.resolution = _cursor.getString(_cursorIndexOfResolution);
        }
        if (_cursor.isNull(_cursorIndexOfRecentTag)) {
          _result.recentTag = null;
        } else {
          _result.recentTag = _cursor.getString(_cursorIndexOfRecentTag);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every field maps to a native SQLite type through the explicit binds and reads
    // above.
    return Collections.emptyList();
  }
}
