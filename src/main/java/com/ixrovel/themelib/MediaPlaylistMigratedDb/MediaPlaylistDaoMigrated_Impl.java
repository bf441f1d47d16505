/*
 * Implements MediaPlaylistDaoMigrated on Room's low-level API. Single statements go through
 * write(), which compiles the SQL, binds the arguments with bindValue and runs it inside a
 * transaction. Reads go through query(), which binds a pooled RoomSQLiteQuery and passes the
 * cursor to a CursorReader; rows(), strings() and firstLong() wrap it to return whole rows, one
 * text column or one number. Whole-entity inserts and updates use the two adapters built in the
 * constructor, and both share bindColumns. Every public method asserts that it is not inside a
 * suspending Room transaction.
 */
package com.ixrovel.themelib.MediaPlaylistMigratedDb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO (room 2.6 style) over mp3PlaylistTableMigreated, the playlist table the app reads and
 * writes: one row per song of a playlist, ordered by the `order` column. Every SQL statement is
 * the one its MediaPlaylistDaoMigrated method declares, with the values bound as parameters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaPlaylistDaoMigrated_Impl implements MediaPlaylistDaoMigrated {
  // Only the two adapter queries use this constant; every other statement spells the table name
  // out, so a rename has to change both.
  private static final String TABLE = "mp3PlaylistTableMigreated";

  private final RoomDatabase __db;

  // INSERT OR IGNORE skips a row that breaks a unique or primary-key constraint, without an error.
  private final EntityInsertionAdapter<MediaPlaylistDbModelMigrated> __insertionAdapterOfMediaPlaylistDbModelMigrated;

  // Rewrites a whole row matched by id; OR ABORT makes a constraint failure throw and undo that
  // statement.
  private final EntityDeletionOrUpdateAdapter<MediaPlaylistDbModelMigrated> __updateAdapterOfMediaPlaylistDbModelMigrated;

  public MediaPlaylistDaoMigrated_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaPlaylistDbModelMigrated = new EntityInsertionAdapter<MediaPlaylistDbModelMigrated>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A non-zero id
        // is kept, and if that id already exists the row is ignored.
        return "INSERT OR IGNORE INTO `" + TABLE + "` (`id`,`playlistName`,`songId`,`artistName`,`path`,`order`,`extra`,`image_path`,`albumId`,`trackName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaPlaylistDbModelMigrated value) {
        bindColumns(stmt, value);
      }
    };
    this.__updateAdapterOfMediaPlaylistDbModelMigrated = new EntityDeletionOrUpdateAdapter<MediaPlaylistDbModelMigrated>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `" + TABLE + "` SET `id` = ?,`playlistName` = ?,`songId` = ?,`artistName` = ?,`path` = ?,`order` = ?,`extra` = ?,`image_path` = ?,`albumId` = ?,`trackName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaPlaylistDbModelMigrated value) {
        bindColumns(stmt, value);
        // Parameters 1 to 10 rewrite every column, including id itself; this eleventh parameter is
        // the WHERE id. Example: an entity with id 5 rewrites the row whose id is 5, and that row
        // keeps id 5.
        stmt.bindLong(11, value.id);
      }
    };
  }

  /** Binds the ten columns in table order (1 id ... 10 trackName). */
  private static void bindColumns(SupportSQLiteStatement stmt, MediaPlaylistDbModelMigrated value) {
    stmt.bindLong(1, value.id);
    bindValue(stmt, 2, value.playlistName);
    stmt.bindLong(3, value.songId);
    bindValue(stmt, 4, value.artistName);
    bindValue(stmt, 5, value.path);
    // order and extra come from getters, and their int values are widened to long for binding.
    stmt.bindLong(6, value.getOrder());
    stmt.bindLong(7, value.getExtra());
    bindValue(stmt, 8, value.getImagePath());
    stmt.bindLong(9, value.albumId);
    bindValue(stmt, 10, value.trackName);
  }

  // Binds null as SQL NULL, Long and Integer as integers, and anything else by its toString, so a
  // String binds as itself. Example: the arguments ("Mix", 7L) bind "Mix" as text at index 1 and 7
  // as an integer at index 2.
  private static void bindValue(SupportSQLiteProgram program, int index, Object value) {
    if (value == null) {
      program.bindNull(index);
    } else if (value instanceof Long || value instanceof Integer) {
      program.bindLong(index, ((Number) value).longValue());
    } else {
      program.bindString(index, value.toString());
    }
  }

  /** Runs one write statement in a transaction and returns the number of changed rows. */
  private int write(String sql, Object... args) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
    for (int i = 0; i < args.length; i++) {
      bindValue(_stmt, i + 1, args[i]);
    }
    // Only the execution runs inside the transaction; compiling and binding happen before it.
    __db.beginTransaction();
    try {
      int changed = _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls the change back.
      __db.setTransactionSuccessful();
      return changed;
    } finally {
      // Runs even when the execution throws, and then rolls back. Afterwards the statement is
      // closed, and a failure to close it is ignored so that it does not replace the result or the
      // original exception.
      __db.endTransaction();
      try {
        _stmt.close();
      } catch (IOException ignored) {
      }
    }
  }

  // Turns an open cursor into a result. query() closes the cursor afterwards, so a reader must not
  // keep it.
  private interface CursorReader<T> {
    T read(Cursor cursor);
  }

  /** Runs one read query; the cursor and the pooled statement are released after reading. */
  private <T> T query(String sql, CursorReader<T> reader, Object... args) {
    // acquire takes a pooled statement sized for the argument count. The release in the finally
    // returns it to the pool, so it must not be used after query returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      bindValue(_statement, i + 1, args[i]);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return reader.read(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<MediaPlaylistDbModelMigrated> rows(String sql, Object... args) {
    return query(sql, _cursor -> {
      // Column indexes are looked up by name once per query. A missing column throws, so each
      // SELECT * must return every mapped column.
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _playlistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistName");
      final int _songId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
      final int _artistName = CursorUtil.getColumnIndexOrThrow(_cursor, "artistName");
      final int _path = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _order = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _extra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _imagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
      final int _albumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _trackName = CursorUtil.getColumnIndexOrThrow(_cursor, "trackName");
      // Sized to the row count so the list does not need to grow.
      final List<MediaPlaylistDbModelMigrated> _result = new ArrayList<MediaPlaylistDbModelMigrated>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaPlaylistDbModelMigrated _item = new MediaPlaylistDbModelMigrated();
        _item.id = _cursor.getLong(_id);
        // Text columns may be NULL, so they are checked first; number columns are read directly.
        _item.playlistName = _cursor.isNull(_playlistName) ? null : _cursor.getString(_playlistName);
        _item.songId = _cursor.getLong(_songId);
        _item.artistName = _cursor.isNull(_artistName) ? null : _cursor.getString(_artistName);
        _item.path = _cursor.isNull(_path) ? null : _cursor.getString(_path);
        _item.setOrder(_cursor.getInt(_order));
        _item.setExtra(_cursor.getInt(_extra));
        _item.setImagePath(_cursor.isNull(_imagePath) ? null : _cursor.getString(_imagePath));
        _item.albumId = _cursor.getLong(_albumId);
        _item.trackName = _cursor.isNull(_trackName) ? null : _cursor.getString(_trackName);
        _result.add(_item);
      }
      return _result;
    }, args);
  }

  private List<String> strings(String sql, Object... args) {
    return query(sql, _cursor -> {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    }, args);
  }

  private long firstLong(String sql, Object... args) {
    // Reads the first column of the first row, and returns 0 when there is no row or the value is
    // NULL. Example: COUNT(*) over 3 matching rows returns 3.
    Long value = query(sql, _cursor -> _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : 0L, args);
    return value;
  }

  /** "sql (?,?,...)" with one placeholder per value. */
  private static String withPlaceholders(String sqlHead, int count) {
    // Example: the head "... IN " with count 3 gives "... IN (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(sqlHead);
    _stringBuilder.append("(");
    StringUtil.appendPlaceholders(_stringBuilder, count);
    _stringBuilder.append(")");
    return _stringBuilder.toString();
  }

  @Override
  public void insert(MediaPlaylistDbModelMigrated... file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are inserted inside this one transaction, so an exception part way through
      // rolls back the whole batch; conflicting rows are still skipped silently.
      __insertionAdapterOfMediaPlaylistDbModelMigrated.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(ArrayList<MediaPlaylistDbModelMigrated> playlistDbModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Works like insert, but takes a list.
      __insertionAdapterOfMediaPlaylistDbModelMigrated.insert(playlistDbModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateItems(ArrayList<MediaPlaylistDbModelMigrated> sideModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows each entity changed, and an entity whose id matches no row
      // adds 0. Example: three entities of which two have existing ids return 2.
      int _total = __updateAdapterOfMediaPlaylistDbModelMigrated.handleMultiple(sideModels);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MediaPlaylistDbModelMigrated> getFavoritelist() {
    // The fixed name of the favourites playlist; the query declares no row order.
    return rows("SELECT * FROM mp3PlaylistTableMigreated WHERE playlistName ='00_com.ixrovel.music.favorite.playlist_98_97'");
  }

  @Override
  public void removeSongFromPlaylistUsingPath(long songId) {
    // Deletes the song from every playlist, not from one; removeSongFromPlaylist limits the delete
    // to one playlist.
    write("DELETE FROM mp3PlaylistTableMigreated WHERE  songId = ?", songId);
  }

  @Override
  public List<MediaPlaylistDbModelMigrated> getPlaylistFromDatabase(String playlistName) {
    // Sorted by the order column, so a reorder only shows after the order values are rewritten,
    // for example through updateItems.
    return rows("SELECT * FROM mp3PlaylistTableMigreated WHERE playlistName = ? ORDER BY `order` ASC", playlistName);
  }

  @Override
  public void changePlaylistName(String newPlaylistName, String playlistName) {
    // The first argument is the new name and the second the current one, the reverse of the old
    // DAO's changePlaylistName.
    write("UPDATE  mp3PlaylistTableMigreated  SET playlistName =? WHERE playlistName =?", newPlaylistName, playlistName);
  }

  @Override
  public void changePlaylistThumbnail(String uri, String playlistName) {
    // Writes the same image_path on every row of the playlist, so getPlaylistImage can read any
    // one row.
    write("UPDATE  mp3PlaylistTableMigreated  SET image_path =? WHERE playlistName =?", uri, playlistName);
  }

  @Override
  public void removePlaylist(String playlistName) {
    write("DELETE FROM mp3PlaylistTableMigreated WHERE  playlistName = ?", playlistName);
  }

  @Override
  public int getPlaylistCount(String playlistName) {
    // The COUNT comes back from firstLong as a long and is narrowed to int.
    return (int) firstLong("SELECT COUNT(*) FROM mp3PlaylistTableMigreated WHERE  playlistName = ?", playlistName);
  }

  @Override
  public String getPlaylistName(long playlistId) {
    // Looks the row up by its id; returns null when no row has that id.
    List<String> names = strings("SELECT playlistName FROM mp3PlaylistTableMigreated WHERE id = ?", playlistId);
    return names.isEmpty() ? null : names.get(0);
  }

  @Override
  public List<String> getPlaylistList() {
    // DISTINCT collapses the song rows to one entry per playlist name; the list has no declared
    // order.
    return strings("SELECT DISTINCT playlistName FROM mp3PlaylistTableMigreated");
  }

  @Override
  public boolean containsFilePathAndPlaylist(String playlistName, long songId) {
    // count(*)!=0 yields 1 or 0, so the result is true when at least one row matches both the name
    // and the songId.
    return firstLong("SELECT count(*)!=0 FROM mp3PlaylistTableMigreated WHERE playlistName = ?  AND songId = ?", playlistName, songId) != 0;
  }

  @Override
  public void removeMultipleSongs(String playlistName, List<Long> mlist) {
    // The first argument is the playlist name, followed by one argument per id. Example: the name
    // "Mix" with ids [7, 9] gives "... songId  in (?,?)" bound to "Mix", 7 and 9.
    Object[] args = new Object[mlist.size() + 1];
    args[0] = playlistName;
    for (int i = 0; i < mlist.size(); i++) {
      args[i + 1] = mlist.get(i);
    }
    write(withPlaceholders("DELETE FROM mp3PlaylistTableMigreated WHERE playlistName =?  AND songId  in ", mlist.size()), args);
  }

  @Override
  public void editPlaylist(String uri, String newPlaylistName, String playlistName) {
    // Sets the cover and the new name in one statement, so both apply to the same rows.
    write("UPDATE  mp3PlaylistTableMigreated  SET image_path =?, playlistName =? WHERE playlistName =?", uri, newPlaylistName, playlistName);
  }

  @Override
  public String getPlaylistImage(String playlistName) {
    List<String> images = strings("SELECT image_path FROM mp3PlaylistTableMigreated WHERE playlistName = ?", playlistName);
    // Returns the first row's image_path, or null when the playlist has no rows or that value is
    // NULL.
    return images.isEmpty() ? null : images.get(0);
  }

  @Override
  public void removePlaylists(List<String> playlistNames) {
    // Builds one placeholder per name; toArray keeps the list order, so each name binds to its own
    // placeholder.
    write(withPlaceholders("DELETE FROM mp3PlaylistTableMigreated WHERE playlistName IN ", playlistNames.size()), playlistNames.toArray());
  }

  @Override
  public void removeSongFromPlaylist(String playlistName, long songId) {
    // Removes the song from this one playlist only.
    write("DELETE FROM mp3PlaylistTableMigreated WHERE playlistName = ? AND songId = ?", playlistName, songId);
  }

  @Override
  public void updatePlaylistData(Long songId, String artistName, String trackName) {
    // Relabels the song on every playlist row that holds this songId. The arguments follow the SQL
    // order, so songId binds last.
    write("UPDATE  mp3PlaylistTableMigreated  SET artistName =? , trackName=? WHERE  songId = ?", artistName, trackName, songId);
  }
}
