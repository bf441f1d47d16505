/*
 * Implements GameDao on a RoomDatabase. Both insert methods share one insertion adapter, which
 * binds the six GameEntity fields to an INSERT OR REPLACE statement, and each insert runs inside
 * its own transaction. Both reads run the same newest-first query and map each cursor row back
 * into a GameEntity. getAll wraps the query in LiveData that Room re-runs when the GameEntity
 * table changes, while getAllRecent runs it once and returns the list.
 */
package com.example.game_lib.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GameDao_GameDatabase_Impl implements GameDao {
  private final RoomDatabase db;

  // Built once in the constructor and reused for every insert, so the SQL text and binding logic
  // live in one place.
  private final EntityInsertionAdapter<GameEntity> __insertionAdapterOfGameEntity;

  public GameDao_GameDatabase_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfGameEntity = new EntityInsertionAdapter<GameEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Under OR REPLACE, a row that conflicts on a unique constraint is deleted and the new one
        // is written in its place, so re-inserting a game updates it instead of failing.
        return "INSERT OR REPLACE INTO `GameEntity`(`id`,`title`,`url`,`icon`,`version`,`timesTamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GameEntity value) {
        // Placeholders are 1-based and follow the column list above, so the id binds to 1 and
        // timesTamp to 6.
        statement.bindLong(1, value.getId());
        // Each nullable string column gets bindNull when its getter returns null, so NULL is
        // stored instead of a string value.
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        if (value.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUrl());
        }
        if (value.getIcon() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getIcon());
        }
        if (value.getVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getVersion());
        }
        // timesTamp is a primitive long, so it is always bound and the ORDER BY in the reads never
        // sees NULL.
        statement.bindLong(6, value.getTimesTamp());
      }
    };
  }

  @Override
  public void insert(@NonNull final GameEntity gameEntity) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfGameEntity.insert(gameEntity);
      // Marking success before endTransaction commits; if insert throws, this line is skipped and
      // endTransaction rolls back.
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insertAll(@NonNull final List<GameEntity> list) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on any row rolls back the whole list; an
      // empty list commits nothing.
      this.__insertionAdapterOfGameEntity.insert(list);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @NonNull
  @Override
  public LiveData<List<GameEntity>> getAll() {
    // The query object is acquired once and reused for every re-run of the LiveData, and is
    // released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM GameEntity ORDER BY timesTamp DESC", 0);
    // Watching the "GameEntity" table name makes Room re-run the Callable while the LiveData is
    // observed and the table has been written to.
    return this.db.getInvalidationTracker().<List<GameEntity>>createLiveData(new String[]{"GameEntity"}, false, new Callable<List<GameEntity>>() {
      @Override
      @Nullable
      public List<GameEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(GameDao_GameDatabase_Impl.this.db, _statement, false);
        try {
          // Column positions are looked up by name once per query, and a missing column throws
          // instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfTimesTamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesTamp");
          // The list is sized from the row count up front, so adding rows does not grow it.
          final List<GameEntity> _result = new ArrayList<GameEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            }
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            final long _tmpTimesTamp;
            _tmpTimesTamp = _cursor.getLong(_cursorIndexOfTimesTamp);
            // Constructor arguments follow the GameEntity column order: id, title, url, icon,
            // version, timesTamp.
            _result.add(new GameEntity(_tmpId,_tmpTitle,_tmpUrl,_tmpIcon,_tmpVersion,_tmpTimesTamp));
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query object to Room's pool once the Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  @NonNull
  public List<GameEntity> getAllRecent() {
    final String _sql = "SELECT * FROM GameEntity ORDER BY timesTamp DESC";
    // Unlike getAll, this runs once on the caller's thread, and Room rejects it on the main thread
    // unless the database allows main-thread queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfTimesTamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesTamp");
      final List<GameEntity> _result = new ArrayList<GameEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final long _tmpTimesTamp;
        _tmpTimesTamp = _cursor.getLong(_cursorIndexOfTimesTamp);
        _result.add(new GameEntity(_tmpId,_tmpTitle,_tmpUrl,_tmpIcon,_tmpVersion,_tmpTimesTamp));
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released after the cursor closes, and here, unlike getAll, on every call.
      _statement.release();
    }
  }
}
