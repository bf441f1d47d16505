/*
 * Stores and queries rows of videoPlaylistTable, where each row ties one video file path to one
 * playlist name, together with a favorite flag, timestamps, a playlist image string and a sort
 * order. The constructor builds the insert, delete and update adapters and the fixed-text
 * statements once against the shared RoomDatabase, and the DAO methods then borrow them. Each
 * write runs in its own transaction that commits only after its statement finishes. Reads acquire
 * a pooled query, walk the cursor into PlaylistDbModel objects or scalars, and then close the
 * cursor and release the query in finally. Statements whose IN list length depends on the input
 * are built and compiled on each call instead.
 */
package com.ixrovel.music.videoplaylist;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nearly every DAO method starts with assertNotSuspendingTransaction, so these methods fail when
 * called from inside a suspending transaction and are meant to be run as blocking calls.
 */
public final class VideoPlayllistDaoInterface_Impl implements VideoPlayllistDaoInterface {
  /**
   * Shared by every adapter and statement built in the constructor, so all of them take part in
   * the transactions that the methods below open and close on it.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR IGNORE adapter, used only by insert(PlaylistDbModel...). A row that would break a
   * uniqueness constraint is skipped without an error, and the existing row is left untouched.
   */
  private final EntityInsertionAdapter<PlaylistDbModel> __insertionAdapterOfPlaylistDbModel;

  /**
   * INSERT OR REPLACE adapter, used by insertItem. On a uniqueness conflict SQLite deletes the
   * existing row and writes the new one in its place, so every column takes the model's values.
   */
  private final EntityInsertionAdapter<PlaylistDbModel> __insertionAdapterOfPlaylistDbModel_1;

  /**
   * Deletes by the pair file_path and playlistName taken from the given model. The other fields of
   * the model play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<PlaylistDbModel> __deletionAdapterOfPlaylistDbModel;

  /**
   * Overwrites all sixteen columns of the rows matched by the model's file_path and playlistName.
   * Used by updateItems.
   */
  private final EntityDeletionOrUpdateAdapter<PlaylistDbModel> __updateAdapterOfPlaylistDbModel;

  /**
   * Reusable statement for updateIsFav. Like the other SharedSQLiteStatement fields, it is
   * compiled when first acquired and must be released after each use so that later calls can reuse
   * the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsFav;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFromFavorites;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavForPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeletePlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVideo;

  /**
   * Statement for the single-argument deleteVideo. Its SQL deletes by file_path alone, as
   * deleteVideoEverywhere's statement does, but it is a separate instance with its own acquire and
   * release cycle.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVideo_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlaylistName;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlaylist;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePlaylistImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteVideoEverywhere;

  /**
   * Only builds the adapter and statement objects. No SQL runs here, and each statement's text is
   * compiled when an adapter or shared statement is first used.
   */
  public VideoPlayllistDaoInterface_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistDbModel = new EntityInsertionAdapter<PlaylistDbModel>(__db) {
      @Override
      public String createQuery() {
        // The sixteen placeholders are filled by position in bind below, so this column list and
        // the bind indexes must change together. Reordering one without the other stores values in
        // the wrong columns.
        return "INSERT OR IGNORE INTO `videoPlaylistTable` (`row_ID`,`file_path`,`file_name`,`createdTime`,`isDirectory`,`lastPlayedDuration`,`newTag`,`resolution`,`recentTag`,`fileLocation`,`isFavorite`,`timestamp`,`favTimeStamp`,`playlistName`,`playlistImage`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistDbModel value) {
        // row_ID is always bound from the model's value rather than left out of the column list.
        stmt.bindLong(1, value.row_ID);
        // Each nullable String binds SQL NULL when it is null, because bindString on the platform
        // statement rejects a null argument.
        if (value.file_path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.file_path);
        }
        if (value.file_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.file_name);
        }
        stmt.bindLong(4, value.createdTime);
        final int _tmp;
        // isDirectory is a primitive boolean, so it is stored only as 1 or 0.
        _tmp = value.isDirectory ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.lastPlayedDuration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.lastPlayedDuration);
        }
        if (value.newTag == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.newTag);
        }
        if (value.resolution == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.resolution);
        }
        if (value.recentTag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.recentTag);
        }
        if (value.fileLocation == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.fileLocation);
        }
        // isFavorite is a nullable Boolean, which gives three stored states: NULL when unset, 1
        // for true and 0 for false.
        final Integer _tmpIsFavorite;
        if (value.isFavorite == null) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = value.isFavorite ? 1 : 0;
        }
        if (_tmpIsFavorite == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpIsFavorite);
        }
        // timestamp, favTimeStamp and order are primitives, so these three columns never receive
        // NULL from this adapter.
        stmt.bindLong(12, value.timestamp);
        stmt.bindLong(13, value.favTimeStamp);
        if (value.playlistName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.playlistName);
        }
        if (value.playlistImage == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.playlistImage);
        }
        stmt.bindLong(16, value.order);
      }
    };
    this.__insertionAdapterOfPlaylistDbModel_1 = new EntityInsertionAdapter<PlaylistDbModel>(__db) {
      @Override
      public String createQuery() {
        // Same column list and the same bind sequence as the IGNORE adapter above. Only the
        // conflict clause differs, so a change to one bind method must be repeated in the other.
        return "INSERT OR REPLACE INTO `videoPlaylistTable` (`row_ID`,`file_path`,`file_name`,`createdTime`,`isDirectory`,`lastPlayedDuration`,`newTag`,`resolution`,`recentTag`,`fileLocation`,`isFavorite`,`timestamp`,`favTimeStamp`,`playlistName`,`playlistImage`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistDbModel value) {
        stmt.bindLong(1, value.row_ID);
        if (value.file_path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.file_path);
        }
        if (value.file_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.file_name);
        }
        stmt.bindLong(4, value.createdTime);
        final int _tmp;
        _tmp = value.isDirectory ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.lastPlayedDuration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.lastPlayedDuration);
        }
        if (value.newTag == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.newTag);
        }
        if (value.resolution == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.resolution);
        }
        if (value.recentTag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.recentTag);
        }
        if (value.fileLocation == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.fileLocation);
        }
        final Integer _tmpIsFavorite;
        if (value.isFavorite == null) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = value.isFavorite ? 1 : 0;
        }
        if (_tmpIsFavorite == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpIsFavorite);
        }
        stmt.bindLong(12, value.timestamp);
        stmt.bindLong(13, value.favTimeStamp);
        if (value.playlistName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.playlistName);
        }
        if (value.playlistImage == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.playlistImage);
        }
        stmt.bindLong(16, value.order);
      }
    };
    this.__deletionAdapterOfPlaylistDbModel = new EntityDeletionOrUpdateAdapter<PlaylistDbModel>(__db) {
      @Override
      public String createQuery() {
        // With a null file_path or playlistName, the bound NULL never satisfies '=' in SQL, so
        // such a model deletes nothing.
        return "DELETE FROM `videoPlaylistTable` WHERE `file_path` = ? AND `playlistName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistDbModel value) {
        if (value.file_path == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.file_path);
        }
        if (value.playlistName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.playlistName);
        }
      }
    };
    this.__updateAdapterOfPlaylistDbModel = new EntityDeletionOrUpdateAdapter<PlaylistDbModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 16 carry the new values and 17 and 18 locate the row. OR ABORT makes a
        // constraint violation undo this statement's change and raise an error, while earlier
        // statements in the same transaction stay in place until the transaction ends.
        return "UPDATE OR ABORT `videoPlaylistTable` SET `row_ID` = ?,`file_path` = ?,`file_name` = ?,`createdTime` = ?,`isDirectory` = ?,`lastPlayedDuration` = ?,`newTag` = ?,`resolution` = ?,`recentTag` = ?,`fileLocation` = ?,`isFavorite` = ?,`timestamp` = ?,`favTimeStamp` = ?,`playlistName` = ?,`playlistImage` = ?,`order` = ? WHERE `file_path` = ? AND `playlistName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistDbModel value) {
        stmt.bindLong(1, value.row_ID);
        if (value.file_path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.file_path);
        }
        if (value.file_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.file_name);
        }
        stmt.bindLong(4, value.createdTime);
        final int _tmp;
        _tmp = value.isDirectory ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.lastPlayedDuration == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.lastPlayedDuration);
        }
        if (value.newTag == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.newTag);
        }
        if (value.resolution == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.resolution);
        }
        if (value.recentTag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.recentTag);
        }
        if (value.fileLocation == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.fileLocation);
        }
        final Integer _tmpIsFavorite;
        if (value.isFavorite == null) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = value.isFavorite ? 1 : 0;
        }
        if (_tmpIsFavorite == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpIsFavorite);
        }
        stmt.bindLong(12, value.timestamp);
        stmt.bindLong(13, value.favTimeStamp);
        if (value.playlistName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.playlistName);
        }
        if (value.playlistImage == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.playlistImage);
        }
        stmt.bindLong(16, value.order);
        // The WHERE arguments reuse the model's own file_path and playlistName, which are also
        // written to columns 2 and 14. Such an update rewrites a row in place and cannot move it
        // to a different path or playlist.
        if (value.file_path == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.file_path);
        }
        if (value.playlistName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.playlistName);
        }
      }
    };
    this.__preparedStmtOfUpdateIsFav = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on file_path only, so it marks every row for that path, whichever playlist the
        // row belongs to.
        final String _query = "UPDATE videoPlaylistTable SET isFavorite =?,favTimeStamp=? WHERE file_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFromFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // isFavorite is fixed to 0 in the SQL text, so only the time and the path are bound.
        final String _query = "UPDATE videoPlaylistTable SET isFavorite = 0, favTimeStamp =? WHERE file_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavForPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies to every row of the named playlist, setting the same flag and time on each.
        final String _query = "UPDATE videoPlaylistTable SET isFavorite =?,favTimeStamp=? WHERE playlistName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A playlist exists only as the rows that share its name, so this statement deletes the
        // whole playlist.
        final String _query = "DELETE FROM videoPlaylistTable WHERE playlistName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVideo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM videoPlaylistTable WHERE playlistName = ? AND file_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVideo_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM videoPlaylistTable WHERE file_path= ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePlaylistName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Renames every row carrying the old name. If the new name is already in use, the two sets
        // of rows then share one name and read back as one playlist.
        final String _query = "UPDATE videoPlaylistTable SET playlistName = ? WHERE playlistName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets playlistImage on every row of the playlist in the same statement that renames it.
        final String _query = "UPDATE videoPlaylistTable SET playlistName = ?, playlistImage = ? WHERE playlistName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePlaylistImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE videoPlaylistTable SET playlistImage = ? WHERE playlistName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVideoEverywhere = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SQL as the single-argument deleteVideo, but deleteVideoEverywhere returns the
        // number of rows removed.
        final String _query = "DELETE FROM videoPlaylistTable WHERE file_path = ?";
        return _query;
      }
    };
  }

  /**
   * Writes through the REPLACE adapter inside its own transaction. endTransaction in finally
   * commits only if setTransactionSuccessful was reached, so an exception from insert rolls the
   * write back.
   */
  @Override
  public void insertItem(final PlaylistDbModel playlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaylistDbModel_1.insert(playlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row keyed by the model's file_path and playlistName inside a transaction. The
   * count of deleted rows that handle reports is discarded.
   */
  @Override
  public void deleteItem(final PlaylistDbModel playlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlaylistDbModel.handle(playlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the update adapter once per list element inside a single transaction, so an exception
   * partway rolls back every earlier update in the batch. The total is the sum of rows changed:
   * three models of which one matches no row return 2.
   */
  @Override
  public int updateItems(final ArrayList<PlaylistDbModel> playlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPlaylistDbModel.handleMultiple(playlist);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All three arguments are bound before the transaction begins: isFav to isFavorite, time to
   * favTimeStamp and path to the WHERE clause, in that order. A null isFav stores NULL rather than
   * 0, and a null path matches no row.
   */
  @Override
  public void updateIsFav(final String path, final Boolean isFav, final Long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsFav.acquire();
    int _argIndex = 1;
    final Integer _tmpIsFav;
    if (isFav == null) {
      _tmpIsFav = null;
    } else {
      _tmpIsFav = isFav ? 1 : 0;
    }
    if (_tmpIsFav == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmpIsFav);
    }
    _argIndex = 2;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, time);
    }
    _argIndex = 3;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      // The affected-row count from executeUpdateDelete is not returned by this method.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The release follows endTransaction inside finally, so the shared statement is returned for
      // reuse even when the update throws.
      __db.endTransaction();
      __preparedStmtOfUpdateIsFav.release(_stmt);
    }
  }

  /**
   * Clears the favorite flag and stamps favTimeStamp on every row for the path across all
   * playlists. A null time stores NULL in favTimeStamp.
   */
  @Override
  public void removeFromFavorites(final String path, final Long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFromFavorites.acquire();
    int _argIndex = 1;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, time);
    }
    _argIndex = 2;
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
      __preparedStmtOfRemoveFromFavorites.release(_stmt);
    }
  }

  /**
   * Wraps the interface's default renamePath in one transaction, so all of its database calls
   * commit together, or roll back together if it throws.
   */
  @Override
  public void renamePath(final String oldPath, final String newPath) {
    __db.beginTransaction();
    try {
      VideoPlayllistDaoInterface.super.renamePath(oldPath, newPath);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the flag and time on every row of the playlist and returns how many rows changed, which
   * is 0 when no row has that name. Because isFav is a primitive, only 1 or 0 can be written here,
   * never NULL.
   */
  @Override
  public int updateFavForPlaylist(final String playlistName, final boolean isFav,
      final Long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavForPlaylist.acquire();
    int _argIndex = 1;
    final int _tmp = isFav ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, time);
    }
    _argIndex = 3;
    if (playlistName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistName);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavForPlaylist.release(_stmt);
    }
  }

  /**
   * Removes every row carrying the name. After this, containsPlaylist returns false for the name
   * and playlistCount drops by one if rows existed.
   */
  @Override
  public void deletePlaylist(final String playlistName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaylist.acquire();
    int _argIndex = 1;
    if (playlistName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlaylist.release(_stmt);
    }
  }

  /**
   * Builds the IN list at call time because its length follows the input. For names A and B the
   * SQL ends with IN (?,?), and A binds at 1 and B at 2. A null list fails on size() before any
   * SQL is built.
   */
  @Override
  public void deletePlaylists(final List<String> playlistNames) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM videoPlaylistTable WHERE playlistName IN (");
    final int _inputSize = playlistNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on every call rather than taken from a shared statement, because
    // its SQL text changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The placeholder index advances once per element, in list order. Null elements bind NULL,
    // which matches no row.
    for (String _item : playlistNames) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The SQL takes playlist first and path second, the reverse of the Java parameter order, which
   * is why playlist binds at index 1.
   */
  @Override
  public void deleteVideo(final String path, final String playlist) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideo.acquire();
    int _argIndex = 1;
    if (playlist == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlist);
    }
    _argIndex = 2;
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
      __preparedStmtOfDeleteVideo.release(_stmt);
    }
  }

  /**
   * Deletes the path from every playlist it appears in, without reporting how many rows were
   * removed.
   */
  @Override
  public void deleteVideo(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideo_1.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteVideo_1.release(_stmt);
    }
  }

  /**
   * playlist fills placeholder 1 and the paths take 2 onward. For three paths the SQL ends with
   * AND file_path IN (?,?,?), and the paths bind at 2, 3 and 4.
   */
  @Override
  public void deleteVideosFromPlaylist(final List<String> paths, final String playlist) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM videoPlaylistTable WHERE playlistName = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND file_path IN (");
    final int _inputSize = paths.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (playlist == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlist);
    }
    // Starting at 2 keeps the path indexes after the single playlist placeholder. Starting at 1
    // would overwrite the playlist binding and leave the last path unbound.
    _argIndex = 2;
    for (String _item : paths) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes rows whose file_path is in the list and whose isFavorite compares equal to '1', in
   * whichever playlist they sit. Rows for the same paths that are not flagged remain.
   */
  @Override
  public void deleteVideosFromFav(final List<String> paths) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM videoPlaylistTable WHERE isFavorite='1' AND file_path IN (");
    final int _inputSize = paths.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : paths) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Renames the playlist and writes allVideosListString into playlistImage for every matching row
   * in one statement, then returns the number of rows changed. The binds follow the SQL order, SET
   * before WHERE: newName at 1, allVideosListString at 2, oldName at 3.
   */
  @Override
  public int updatePlaylist(final String oldName, final String newName,
      final String allVideosListString) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlaylist.acquire();
    int _argIndex = 1;
    if (newName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newName);
    }
    _argIndex = 2;
    if (allVideosListString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, allVideosListString);
    }
    _argIndex = 3;
    if (oldName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldName);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlaylist.release(_stmt);
    }
  }

  /**
   * Replaces playlistImage on every row of the playlist and returns the changed-row count. The
   * image value binds first because SET precedes WHERE in the SQL.
   */
  @Override
  public int updatePlaylistImage(final String playlistName, final String allVideosListString) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlaylistImage.acquire();
    int _argIndex = 1;
    if (allVideosListString == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, allVideosListString);
    }
    _argIndex = 2;
    if (playlistName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playlistName);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlaylistImage.release(_stmt);
    }
  }

  /**
   * Same rename as updatePlaylist but leaves playlistImage untouched and does not return the row
   * count. newName binds at 1 and oldName at 2.
   */
  @Override
  public void updatePlaylistName(final String oldName, final String newName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlaylistName.acquire();
    int _argIndex = 1;
    if (newName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newName);
    }
    _argIndex = 2;
    if (oldName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePlaylistName.release(_stmt);
    }
  }

  /**
   * Deletes every row for the path in any playlist and returns how many were removed. A path
   * present in three playlists returns 3, and an unknown or null path returns 0.
   */
  @Override
  public int deleteVideoEverywhere(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoEverywhere.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVideoEverywhere.release(_stmt);
    }
  }

  /**
   * Batch insert through the IGNORE adapter inside one transaction. Conflicting rows are skipped
   * while the rest are written, and an empty array writes nothing.
   */
  @Override
  public void insert(final PlaylistDbModel... playlist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaylistDbModel.insert(playlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the file_path of every row, ordered by file_name. There is no de-duplication, so a
   * path in two playlists appears twice, and NULL paths come back as null entries.
   */
  @Override
  public List<String> allVideoPath() {
    final String _sql = "SELECT file_path FROM videoPlaylistTable ORDER BY file_name ASC";
    // The query object comes from a shared pool and is handed back by release in finally. The
    // cursor is closed just before that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count before any row is read.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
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
   * Returns the playlist's rows sorted by the order column ascending. An unknown name, or a null
   * one (since '=' never matches NULL), yields an empty list.
   */
  @Override
  public List<PlaylistDbModel> videoList(final String playlist) {
    final String _sql = "SELECT * FROM videoPlaylistTable WHERE playlistName = ? ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlist);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because SELECT * leaves them to the table's layout.
      // A missing column throws here instead of letting a field be read from the wrong position.
      final int _cursorIndexOfRowID = CursorUtil.getColumnIndexOrThrow(_cursor, "row_ID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
      final int _cursorIndexOfLastPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedDuration");
      final int _cursorIndexOfNewTag = CursorUtil.getColumnIndexOrThrow(_cursor, "newTag");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfRecentTag = CursorUtil.getColumnIndexOrThrow(_cursor, "recentTag");
      final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "fileLocation");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFavTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "favTimeStamp");
      final int _cursorIndexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistName");
      final int _cursorIndexOfPlaylistImage = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistImage");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final List<PlaylistDbModel> _result = new ArrayList<PlaylistDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaylistDbModel _item;
        _item = new PlaylistDbModel();
        _item.row_ID = _cursor.getLong(_cursorIndexOfRowID);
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
        // Any non-zero integer reads back as true.
        _item.isDirectory = _cursor.getInt(_cursorIndexOfIsDirectory) != 0;
        if (_cursor.isNull(_cursorIndexOfLastPlayedDuration)) {
          _item.lastPlayedDuration = null;
        } else {
          _item.lastPlayedDuration = _cursor.getLong(_cursorIndexOfLastPlayedDuration);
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
        if (_cursor.isNull(_cursorIndexOfFileLocation)) {
          _item.fileLocation = null;
        } else {
          _item.fileLocation = _cursor.getString(_cursorIndexOfFileLocation);
        }
        final Integer _tmpIsFavorite;
        if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        }
        // Keeps NULL distinct from false: NULL gives null, 0 gives false and any other number
        // gives true.
        _item.isFavorite = _tmpIsFavorite == null ? null : _tmpIsFavorite != 0;
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.favTimeStamp = _cursor.getLong(_cursorIndexOfFavTimeStamp);
        if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
          _item.playlistName = null;
        } else {
          _item.playlistName = _cursor.getString(_cursorIndexOfPlaylistName);
        }
        if (_cursor.isNull(_cursorIndexOfPlaylistImage)) {
          _item.playlistImage = null;
        } else {
          _item.playlistImage = _cursor.getString(_cursorIndexOfPlaylistImage);
        }
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int videoCount(final String playlist) {
    // COUNT(*) always yields exactly one row, so the count is read from column 0 of the first row.
    final String _sql = "SELECT COUNT(*) FROM videoPlaylistTable WHERE playlistName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlist);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
   * Counts distinct playlist names. COUNT(DISTINCT) skips NULL, so rows without a playlistName add
   * nothing, and names that differ only in case count separately.
   */
  @Override
  public int playlistCount() {
    final String _sql = "SELECT COUNT(DISTINCT playlistName) FROM videoPlaylistTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
   * Returns one representative row per playlist name, ordered case-insensitively through
   * LOWER(playlistName). The columns that are not grouped come from a row SQLite picks within each
   * group, so file_path, order and similar fields describe one member rather than the whole
   * playlist. Rows with a NULL name form one group, which sorts first.
   */
  @Override
  public List<PlaylistDbModel> getPlaylistName() {
    final String _sql = "SELECT  `videoPlaylistTable`.`row_ID` AS `row_ID`, `videoPlaylistTable`.`file_path` AS `file_path`, `videoPlaylistTable`.`file_name` AS `file_name`, `videoPlaylistTable`.`createdTime` AS `createdTime`, `videoPlaylistTable`.`isDirectory` AS `isDirectory`, `videoPlaylistTable`.`lastPlayedDuration` AS `lastPlayedDuration`, `videoPlaylistTable`.`newTag` AS `newTag`, `videoPlaylistTable`.`resolution` AS `resolution`, `videoPlaylistTable`.`recentTag` AS `recentTag`, `videoPlaylistTable`.`fileLocation` AS `fileLocation`, `videoPlaylistTable`.`isFavorite` AS `isFavorite`, `videoPlaylistTable`.`timestamp` AS `timestamp`, `videoPlaylistTable`.`favTimeStamp` AS `favTimeStamp`, `videoPlaylistTable`.`playlistName` AS `playlistName`, `videoPlaylistTable`.`playlistImage` AS `playlistImage`, `videoPlaylistTable`.`order` AS `order` FROM videoPlaylistTable GROUP BY playlistName ORDER BY LOWER(playlistName) ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PlaylistDbModel> _result = new ArrayList<PlaylistDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaylistDbModel _item;
        _item = new PlaylistDbModel();
        // Values are read by fixed positions 0 to 15 that match the aliased column list in the
        // SELECT. Reordering that list requires renumbering every read below.
        _item.row_ID = _cursor.getLong(0);
        if (_cursor.isNull(1)) {
          _item.file_path = null;
        } else {
          _item.file_path = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.file_name = null;
        } else {
          _item.file_name = _cursor.getString(2);
        }
        _item.createdTime = _cursor.getLong(3);
        // Any non-zero value at position 4 reads as a true isDirectory.
        _item.isDirectory = _cursor.getInt(4) != 0;
        if (_cursor.isNull(5)) {
          _item.lastPlayedDuration = null;
        } else {
          _item.lastPlayedDuration = _cursor.getLong(5);
        }
        if (_cursor.isNull(6)) {
          _item.newTag = null;
        } else {
          _item.newTag = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.resolution = null;
        } else {
          _item.resolution = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.recentTag = null;
        } else {
          _item.recentTag = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.fileLocation = null;
        } else {
          _item.fileLocation = _cursor.getString(9);
        }
        final Integer _tmpIsFavorite;
        if (_cursor.isNull(10)) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = _cursor.getInt(10);
        }
        // Keeps NULL as null and turns 0 into false and any other number into true, as in
        // videoList.
        _item.isFavorite = _tmpIsFavorite == null ? null : _tmpIsFavorite != 0;
        _item.timestamp = _cursor.getLong(11);
        _item.favTimeStamp = _cursor.getLong(12);
        if (_cursor.isNull(13)) {
          _item.playlistName = null;
        } else {
          _item.playlistName = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.playlistImage = null;
        } else {
          _item.playlistImage = _cursor.getString(14);
        }
        _item.order = _cursor.getInt(15);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row found for the path, or null when there is none. With no ORDER BY, which
   * playlist's row comes back is not fixed when the path belongs to several playlists.
   */
  @Override
  public PlaylistDbModel getByFilePath(final String filePath) {
    final String _sql = "SELECT * FROM videoPlaylistTable WHERE file_path = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowID = CursorUtil.getColumnIndexOrThrow(_cursor, "row_ID");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfIsDirectory = CursorUtil.getColumnIndexOrThrow(_cursor, "isDirectory");
      final int _cursorIndexOfLastPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedDuration");
      final int _cursorIndexOfNewTag = CursorUtil.getColumnIndexOrThrow(_cursor, "newTag");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final int _cursorIndexOfRecentTag = CursorUtil.getColumnIndexOrThrow(_cursor, "recentTag");
      final int _cursorIndexOfFileLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "fileLocation");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFavTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "favTimeStamp");
      final int _cursorIndexOfPlaylistName = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistName");
      final int _cursorIndexOfPlaylistImage = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistImage");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final PlaylistDbModel _result;
      // At most one row exists because of LIMIT 1, and an empty cursor leaves the result null.
      if (_cursor.moveToFirst()) {
        _result = new PlaylistDbModel();
        _result.row_ID = _cursor.getLong(_cursorIndexOfRowID);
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
        _result.isDirectory = _cursor.getInt(_cursorIndexOfIsDirectory) != 0;
        if (_cursor.isNull(_cursorIndexOfLastPlayedDuration)) {
          _result.lastPlayedDuration = null;
        } else {
          _result.lastPlayedDuration = _cursor.getLong(_cursorIndexOfLastPlayedDuration);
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
        if (_cursor.isNull(_cursorIndexOfFileLocation)) {
          _result.fileLocation = null;
        } else {
          _result.fileLocation = _cursor.getString(_cursorIndexOfFileLocation);
        }
        final Integer _tmpIsFavorite;
        if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
        }
        _result.isFavorite = _tmpIsFavorite == null ? null : _tmpIsFavorite != 0;
        _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.favTimeStamp = _cursor.getLong(_cursorIndexOfFavTimeStamp);
        if (_cursor.isNull(_cursorIndexOfPlaylistName)) {
          _result.playlistName = null;
        } else {
          _result.playlistName = _cursor.getString(_cursorIndexOfPlaylistName);
        }
        if (_cursor.isNull(_cursorIndexOfPlaylistImage)) {
          _result.playlistImage = null;
        } else {
          _result.playlistImage = _cursor.getString(_cursorIndexOfPlaylistImage);
        }
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts distinct favorite paths and excludes empty strings. COUNT(DISTINCT) also skips NULL
   * paths, so a path flagged in three playlists counts once.
   */
  @Override
  public int getFavVideoCount() {
    final String _sql = "SELECT COUNT(DISTINCT file_path) FROM videoPlaylistTable WHERE isFavorite='1' AND file_path != '' ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
   * Returns one row per favorite file_path, sorted by order ascending. For a path in several
   * playlists, the columns that are not grouped, including playlistName and order, come from a row
   * SQLite picks within the group, and that row's order decides where the path sorts.
   */
  @Override
  public List<PlaylistDbModel> getFavVideoDetails() {
    final String _sql = "SELECT `videoPlaylistTable`.`row_ID` AS `row_ID`, `videoPlaylistTable`.`file_path` AS `file_path`, `videoPlaylistTable`.`file_name` AS `file_name`, `videoPlaylistTable`.`createdTime` AS `createdTime`, `videoPlaylistTable`.`isDirectory` AS `isDirectory`, `videoPlaylistTable`.`lastPlayedDuration` AS `lastPlayedDuration`, `videoPlaylistTable`.`newTag` AS `newTag`, `videoPlaylistTable`.`resolution` AS `resolution`, `videoPlaylistTable`.`recentTag` AS `recentTag`, `videoPlaylistTable`.`fileLocation` AS `fileLocation`, `videoPlaylistTable`.`isFavorite` AS `isFavorite`, `videoPlaylistTable`.`timestamp` AS `timestamp`, `videoPlaylistTable`.`favTimeStamp` AS `favTimeStamp`, `videoPlaylistTable`.`playlistName` AS `playlistName`, `videoPlaylistTable`.`playlistImage` AS `playlistImage`, `videoPlaylistTable`.`order` AS `order` FROM videoPlaylistTable WHERE isFavorite='1' GROUP BY file_path ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PlaylistDbModel> _result = new ArrayList<PlaylistDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaylistDbModel _item;
        _item = new PlaylistDbModel();
        // Positional reads follow the aliased SELECT list, positions 0 to 15.
        _item.row_ID = _cursor.getLong(0);
        if (_cursor.isNull(1)) {
          _item.file_path = null;
        } else {
          _item.file_path = _cursor.getString(1);
        }
        if (_cursor.isNull(2)) {
          _item.file_name = null;
        } else {
          _item.file_name = _cursor.getString(2);
        }
        _item.createdTime = _cursor.getLong(3);
        _item.isDirectory = _cursor.getInt(4) != 0;
        if (_cursor.isNull(5)) {
          _item.lastPlayedDuration = null;
        } else {
          _item.lastPlayedDuration = _cursor.getLong(5);
        }
        if (_cursor.isNull(6)) {
          _item.newTag = null;
        } else {
          _item.newTag = _cursor.getString(6);
        }
        if (_cursor.isNull(7)) {
          _item.resolution = null;
        } else {
          _item.resolution = _cursor.getString(7);
        }
        if (_cursor.isNull(8)) {
          _item.recentTag = null;
        } else {
          _item.recentTag = _cursor.getString(8);
        }
        if (_cursor.isNull(9)) {
          _item.fileLocation = null;
        } else {
          _item.fileLocation = _cursor.getString(9);
        }
        final Integer _tmpIsFavorite;
        if (_cursor.isNull(10)) {
          _tmpIsFavorite = null;
        } else {
          _tmpIsFavorite = _cursor.getInt(10);
        }
        _item.isFavorite = _tmpIsFavorite == null ? null : _tmpIsFavorite != 0;
        _item.timestamp = _cursor.getLong(11);
        _item.favTimeStamp = _cursor.getLong(12);
        if (_cursor.isNull(13)) {
          _item.playlistName = null;
        } else {
          _item.playlistName = _cursor.getString(13);
        }
        if (_cursor.isNull(14)) {
          _item.playlistImage = null;
        } else {
          _item.playlistImage = _cursor.getString(14);
        }
        _item.order = _cursor.getInt(15);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * count(*)!=0 makes SQLite return 1 or 0 directly, so any row with the name gives true. A null
   * name gives false because '=' never matches NULL.
   */
  @Override
  public boolean containsPlaylist(final String playlistName) {
    final String _sql = "SELECT count(*)!=0 FROM videoPlaylistTable WHERE playlistName = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (playlistName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlistName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * True only when some row pairs this path with this playlist. path binds first to match the
   * order of the conditions in the SQL.
   */
  @Override
  public boolean containsFilePathAndPlaylist(final String path, final String playlist) {
    final String _sql = "SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = ?  AND playlistName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 2;
    if (playlist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playlist);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * True when the path appears in a row of any playlist.
   */
  @Override
  public boolean containsFilesPath(final String path) {
    final String _sql = "SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * True when at least one row for the path has isFavorite equal to '1', even if other rows for
   * the same path are not flagged.
   */
  @Override
  public boolean checkIsFav(final String path) {
    final String _sql = "SELECT count(*)!=0 FROM videoPlaylistTable WHERE file_path = ?  AND isFavorite='1'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so no type converters are needed. Every field maps directly to a value
   * SQLite stores: a string, an integer, or a boolean kept as an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
