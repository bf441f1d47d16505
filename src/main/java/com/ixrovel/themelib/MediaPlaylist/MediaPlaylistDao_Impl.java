/*
 * Runs every playlist read and write against the one table of playlist rows, where each row links
 * one song to one playlist by name and carries that song's artist, album id, track name and path.
 * Writes follow one pattern: take a reusable compiled statement, bind arguments by position (a
 * null string binds SQL NULL), run it inside a transaction, then end the transaction and hand the
 * statement back. Reads acquire a pooled query, walk the cursor into a list, a count or a flag,
 * and close the cursor and release the query in finally. The constructor builds the insert adapter
 * and every shared statement, so it must run before any method is called.
 */
package com.ixrovel.themelib.MediaPlaylist;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaPlaylistDao_Impl implements MediaPlaylistDao {
  // Database that owns the connection and transactions; the insert adapter and every shared
  // statement below are tied to it.
  private final RoomDatabase __db;

  // One adapter serves every insert() call; it supplies the INSERT text and binds each entity's
  // fields.
  private final EntityInsertionAdapter<MediaPlaylistDbModel> __insertionAdapterOfMediaPlaylistDbModel;

  // Each SharedSQLiteStatement keeps one compiled SQL string that acquire() hands out and
  // release() takes back for reuse, so every method that acquires one must release it when done.
  private final SharedSQLiteStatement __preparedStmtOfRemoveSongFromPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfRemoveSongFromPlaylistUsingPath;

  private final SharedSQLiteStatement __preparedStmtOfRemovePlaylist;

  private final SharedSQLiteStatement __preparedStmtOfChangePlaylistName;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlaylistData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPlaylist;

  public MediaPlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaPlaylistDbModel = new EntityInsertionAdapter<MediaPlaylistDbModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a row whose id is still at its default of 0
        // gets a newly generated key, while a nonzero id is stored as given. OR IGNORE skips a row
        // that breaks a constraint, such as an id already in use, instead of failing the call.
        return "INSERT OR IGNORE INTO `mp3PlaylistTable`(`id`,`playlistName`,`songId`,`artistName`,`path`,`albumId`,`trackName`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaPlaylistDbModel value) {
        // Bind indexes 1 to 7 follow the column order in the INSERT text; changing the order on
        // one side alone would put values in the wrong columns.
        stmt.bindLong(1, value.id);
        if (value.playlistName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.playlistName);
        }
        stmt.bindLong(3, value.songId);
        if (value.artistName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.artistName);
        }
        if (value.path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.path);
        }
        stmt.bindLong(6, value.albumId);
        if (value.trackName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.trackName);
        }
      }
    };
    // Matches both name and songId, so only that one pairing is deleted and the same song stays in
    // other playlists.
    this.__preparedStmtOfRemoveSongFromPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mp3PlaylistTable WHERE playlistName = ? AND songId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveSongFromPlaylistUsingPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches songId alone, so the song is removed from every playlist that holds it.
        final String _query = "DELETE FROM mp3PlaylistTable WHERE  songId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemovePlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with that name, which removes the playlist together with all its
        // songs.
        final String _query = "DELETE FROM mp3PlaylistTable WHERE  playlistName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangePlaylistName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites playlistName on every row carrying the old name; the first placeholder is the
        // new name and the second is the old one.
        final String _query = "UPDATE  mp3PlaylistTable  SET playlistName =? WHERE playlistName =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePlaylistData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matched by songId alone, so the new artist and track name reach every row of that song
        // across all playlists.
        final String _query = "UPDATE  mp3PlaylistTable  SET artistName =? , trackName=? WHERE  songId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mp3PlaylistTable";
        return _query;
      }
    };
  }

  // Builds an entity from the cursor's current row by looking columns up by name, so column order
  // does not matter. A column missing from the result leaves that field at its default: no
  // playlistName column gives null, no songId column gives 0.
  private MediaPlaylistDbModel __entityCursorConverter_comRocksThemelibMediaPlaylistMediaPlaylistDbModel(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfPlaylistName = cursor.getColumnIndex("playlistName");
    final int _cursorIndexOfSongId = cursor.getColumnIndex("songId");
    final int _cursorIndexOfArtistName = cursor.getColumnIndex("artistName");
    final int _cursorIndexOfPath = cursor.getColumnIndex("path");
    final int _cursorIndexOfAlbumId = cursor.getColumnIndex("albumId");
    final int _cursorIndexOfTrackName = cursor.getColumnIndex("trackName");

    final MediaPlaylistDbModel _entity = new MediaPlaylistDbModel(
        _cursorIndexOfPlaylistName == -1 ? null : cursor.getString(_cursorIndexOfPlaylistName),
        _cursorIndexOfSongId == -1 ? 0 : cursor.getLong(_cursorIndexOfSongId)
    );

    if(_cursorIndexOfId != -1) {
      _entity.id = cursor.getLong(_cursorIndexOfId);
    }

    if(_cursorIndexOfArtistName != -1) {
      _entity.artistName = cursor.getString(_cursorIndexOfArtistName);
    }

    if(_cursorIndexOfPath != -1) {
      _entity.path = cursor.getString(_cursorIndexOfPath);
    }

    if(_cursorIndexOfAlbumId != -1) {
      _entity.albumId = cursor.getLong(_cursorIndexOfAlbumId);
    }

    if(_cursorIndexOfTrackName != -1) {
      _entity.trackName = cursor.getString(_cursorIndexOfTrackName);
    }

    return _entity;
  }

  @Override
  public void insert(MediaPlaylistDbModel... file) {
    // Fails fast if this blocking call is made while a suspending transaction holds the database.
    __db.assertNotSuspendingTransaction();
    // All rows in the varargs array go in one transaction, so an exception partway through rolls
    // back the rows before it; rows skipped by OR IGNORE do not throw.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaPlaylistDbModel.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeSongFromPlaylist(String playListName, long songId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveSongFromPlaylist.acquire();
    // A null name binds NULL, and playlistName = NULL is never true in SQL, so a null name deletes
    // nothing.
    if (playListName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, playListName);
    }
    _stmt.bindLong(2, songId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction and also when the delete throws, so the shared statement
      // always goes back for reuse.
      __preparedStmtOfRemoveSongFromPlaylist.release(_stmt);
    }
  }

  @Override
  public void removeSongFromPlaylistUsingPath(long songId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveSongFromPlaylistUsingPath.acquire();
    _stmt.bindLong(1, songId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveSongFromPlaylistUsingPath.release(_stmt);
    }
  }

  @Override
  public void removePlaylist(String playListName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemovePlaylist.acquire();
    if (playListName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, playListName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemovePlaylist.release(_stmt);
    }
  }

  @Override
  public void changePlaylistName(String oldName, String newName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangePlaylistName.acquire();
    // The bind order is the reverse of the parameters: newName fills SET at index 1 and oldName
    // fills WHERE at index 2.
    if (newName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, newName);
    }
    if (oldName == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, oldName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangePlaylistName.release(_stmt);
    }
  }

  @Override
  public void updatePlaylistData(final Long aLong, final String artistName, final String trackname) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlaylistData.acquire();
    if (artistName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, artistName);
    }
    if (trackname == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, trackname);
    }
    // A null id binds NULL, which matches no row, so the update then changes nothing.
    if (aLong == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindLong(3, aLong);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlaylistData.release(_stmt);
    }
  }

  @Override
  public void removeMultipleSongs(String playListName, List<Long> songId) {
    __db.assertNotSuspendingTransaction();
    // The IN list needs one placeholder per id, so the SQL is built on each call and compiled
    // fresh instead of coming from a shared statement. For example, three ids give songId in
    // (?,?,?), with the name at index 1 and the ids at indexes 2 to 4.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM mp3PlaylistTable WHERE ");
    _stringBuilder.append("playlistName =");
    _stringBuilder.append("?");
    _stringBuilder.append("  AND songId  in (");
    final int _inputSize = songId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    if (playListName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, playListName);
    }
    // Ids start at index 2 because index 1 holds the playlist name.
    int _argIndex = 2;
    for (Long _item : songId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement was compiled for this call alone, so there is no shared pool to return it
      // to.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPlaylist() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPlaylist.acquire();
    __db.beginTransaction();
    try {
      // Has no WHERE clause, so every row goes and every playlist is emptied at once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPlaylist.release(_stmt);
    }
  }

  @Override
  public List<String> getPlaylistList() {
    // DISTINCT yields each playlist name once however many songs it holds; with no ORDER BY, the
    // order is whatever SQLite returns.
    final String _sql = "SELECT DISTINCT playlistName FROM mp3PlaylistTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // getCount sizes the list up front; the finally block closes the cursor and releases the
      // query even when reading throws.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaPlaylistDbModel> getPlaylistFromDatabase(String playListName) {
    final String _sql = "SELECT * FROM mp3PlaylistTable WHERE playlistName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (playListName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, playListName);
    }
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<MediaPlaylistDbModel> _result = new ArrayList<MediaPlaylistDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        MediaPlaylistDbModel _item;
        _item = __entityCursorConverter_comRocksThemelibMediaPlaylistMediaPlaylistDbModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean containsFilePathAndPlaylist(String playListName, long songId1) {
    // count(*)!=0 yields 1 or 0, which is read back as a boolean. For example, two matching rows
    // give a count of 2, the column reads 1 and the result is true; a NULL value or an empty
    // cursor gives false.
    final String _sql = "SELECT count(*)!=0 FROM mp3PlaylistTable WHERE playlistName = ?  AND songId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (playListName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, playListName);
    }
    _statement.bindLong(2, songId1);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp != null && _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getPlaylistCount(String playListName) {
    // COUNT(*) returns one row even when nothing matches, so the fallback of 0 covers only an
    // empty cursor.
    final String _sql = "SELECT COUNT(*) FROM mp3PlaylistTable WHERE  playlistName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (playListName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, playListName);
    }
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public List<MediaPlaylistDbModel> getFavoritelist() {
    // The playlist name is fixed in the SQL text, so this query takes no argument and binds
    // nothing.
    final String _sql = "SELECT * FROM mp3PlaylistTable WHERE playlistName ='00_com.ixrovel.music.favorite.playlist_98_97'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<MediaPlaylistDbModel> _result = new ArrayList<MediaPlaylistDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        MediaPlaylistDbModel _item;
        _item = __entityCursorConverter_comRocksThemelibMediaPlaylistMediaPlaylistDbModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaPlaylistDbModel> getAllPlaylistList() {
    // Returns every row of every playlist, one entry per pairing of song and playlist.
    final String _sql = "SELECT *  FROM mp3PlaylistTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<MediaPlaylistDbModel> _result = new ArrayList<MediaPlaylistDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        MediaPlaylistDbModel _item;
        _item = __entityCursorConverter_comRocksThemelibMediaPlaylistMediaPlaylistDbModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaPlaylistDbModel> getPlaylistItemList(String playListName) {
    // Runs the same query and mapping as getPlaylistFromDatabase, so the two methods return the
    // same rows for the same name.
    final String _sql = "SELECT * FROM mp3PlaylistTable WHERE playlistName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (playListName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, playListName);
    }
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<MediaPlaylistDbModel> _result = new ArrayList<MediaPlaylistDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        MediaPlaylistDbModel _item;
        _item = __entityCursorConverter_comRocksThemelibMediaPlaylistMediaPlaylistDbModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
