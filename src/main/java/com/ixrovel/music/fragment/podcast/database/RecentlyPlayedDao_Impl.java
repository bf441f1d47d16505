/*
 * Keeps podcast playback history in the SQLite table recently_played through Room, one row per
 * episode holding both episode and podcast details plus a last-played timestamp and a play count.
 * Writes go through one insertion adapter and three reusable UPDATE/DELETE statements. These are
 * set up in the constructor, and each call checks one out, binds it, runs it in its own
 * transaction and returns it. Reads either run once on the calling thread and return a list or a
 * single row, or come wrapped in Flows that rerun the query whenever Room reports a change to
 * recently_played. Rows become RecentlyPlayedEpisode through one repeated column-by-column
 * mapping; the per-podcast summary instead reads five positional columns into RecentPodcastInfo.
 */
package com.ixrovel.music.fragment.podcast.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements RecentlyPlayedDao on top of one RoomDatabase. Every method below runs against that
 * database, and the statement holders created in the constructor are bound to it, so an instance
 * must not be shared across databases.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyPlayedDao_Impl implements RecentlyPlayedDao {
    // Database handle used for every query, transaction and statement below.
    private final RoomDatabase __db;

    // Writes a complete RecentlyPlayedEpisode row. Its SQL uses INSERT OR REPLACE, so a row that
    // collides on the table's primary key or a unique constraint is deleted and replaced instead
    // of raising an error.
    private final EntityInsertionAdapter<RecentlyPlayedEpisode> __insertionAdapterOfRecentlyPlayedEpisode;

    // Reusable statement that stamps a new play time on one episode row and bumps its play count.
    private final SharedSQLiteStatement __preparedStmtOfUpdatePlayTime;

    // Reusable statement that removes rows by podcastId.
    private final SharedSQLiteStatement __preparedStmtOfDeleteEpisode;

    // Reusable statement that empties the whole table.
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    // Only wires up the four statement holders and stores the database; no SQL runs here. Each
    // holder supplies its SQL through createQuery when a statement is needed.
    public RecentlyPlayedDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentlyPlayedEpisode = new EntityInsertionAdapter<RecentlyPlayedEpisode>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // On REPLACE, every column of the new row, including playCount and
                // lastPlayedTimestamp, comes from the entity; nothing is carried over from the row
                // being replaced. The column order here fixes the 1-based bind indices used in
                // bind below, so both must change together.
                return "INSERT OR REPLACE INTO `recently_played` (`episodeId`,`episodeTitle`,`episodeDescription`,`episodeEnclosureUrl`,`episodeDuration`,`episodeDatePublished`,`episodeImage`,`podcastId`,`podcastTitle`,`podcastImage`,`podcastAuthor`,`podcastDescription`,`podcastEpCount`,`podcastlanguage`,`lastPlayedTimestamp`,`playCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 16 in the column order of the INSERT above. Each String
            // field is checked first because bindString does not take null, so a null field is
            // stored as SQL NULL instead. Numeric fields are primitives and are bound directly.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final RecentlyPlayedEpisode entity) {
                statement.bindLong(1, entity.getEpisodeId());
                if (entity.getEpisodeTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getEpisodeTitle());
                }
                if (entity.getEpisodeDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEpisodeDescription());
                }
                if (entity.getEpisodeEnclosureUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getEpisodeEnclosureUrl());
                }
                // Duration and publish date are numeric columns bound with bindLong; an int value
                // widens to long without loss.
                statement.bindLong(5, entity.getEpisodeDuration());
                statement.bindLong(6, entity.getEpisodeDatePublished());
                if (entity.getEpisodeImage() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getEpisodeImage());
                }
                // podcastId is the value that deleteEpisode and getLastPlayedEpisodeForPodcast
                // filter on, and the key getRecentlyPlayedPodcasts groups by.
                statement.bindLong(8, entity.getPodcastId());
                if (entity.getPodcastTitle() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPodcastTitle());
                }
                if (entity.getPodcastImage() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getPodcastImage());
                }
                if (entity.getPodcastAuthor() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getPodcastAuthor());
                }
                if (entity.getPodcastDescription() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getPodcastDescription());
                }
                statement.bindLong(13, entity.getPodcastEpCount());
                if (entity.getPodcastlanguage() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getPodcastlanguage());
                }
                // lastPlayedTimestamp is the sort key for every "recent" read below, newest first,
                // so the caller decides what order entries appear in by what it stores here.
                statement.bindLong(15, entity.getLastPlayedTimestamp());
                statement.bindLong(16, entity.getPlayCount());
            }
        };
        // Increments playCount inside SQLite, so the count does not depend on a value the caller
        // read earlier. Example: a row with playCount 3 ends with playCount 4 and the new
        // timestamp. If no row has the given episodeId, nothing changes and no row is inserted.
        this.__preparedStmtOfUpdatePlayTime = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE recently_played SET lastPlayedTimestamp = ?, playCount = playCount + 1 WHERE episodeId = ?";
                return _query;
            }
        };
        // Compares the bound value with podcastId, so one call removes every stored row of that
        // podcast, however many there are.
        this.__preparedStmtOfDeleteEpisode = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM recently_played WHERE podcastId = ?";
                return _query;
            }
        };
        // Has no WHERE clause, so it deletes every row.
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM recently_played";
                return _query;
            }
        };
    }

    // Inserts or replaces one row inside a transaction. If insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the write back. Once the write commits, Room's
    // invalidation tracking reruns the Flows returned below.
    @Override
    public void insertEpisode(final RecentlyPlayedEpisode episode) {
        // Room's guard against blocking DAO calls made from inside a coroutine-based (suspending)
        // transaction. Each synchronous method below starts with it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecentlyPlayedEpisode.insert(episode);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updatePlayTime(final long episodeId, final long timestamp) {
        __db.assertNotSuspendingTransaction();
        // Checks out the shared compiled UPDATE. It must go back through release in the finally
        // block; otherwise the shared statement stays marked as in use and later calls have to
        // compile their own.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePlayTime.acquire();
        int _argIndex = 1;
        // Index 1 is the timestamp because the SET placeholder comes before the WHERE placeholder
        // in the SQL. Swapping the two would write the episode id into lastPlayedTimestamp and
        // match rows by the timestamp.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, episodeId);
        __db.beginTransaction();
        try {
            // The affected-row count is discarded; it is 0 when the episode is not stored, and the
            // call still succeeds.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction, inside finally, so the statement is returned
            // even when the update throws.
            __preparedStmtOfUpdatePlayTime.release(_stmt);
        }
    }

    @Override
    public void deleteEpisode(final long podcastId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEpisode.acquire();
        int _argIndex = 1;
        // The single placeholder receives the podcast id that is matched against podcastId.
        _stmt.bindLong(_argIndex, podcastId);
        __db.beginTransaction();
        try {
            // Removing zero rows is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteEpisode.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        // The DELETE has no placeholders, so nothing is bound before it runs.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    // Returns a Flow of the newest episodes, up to limit of them. The query object is bound once
    // here, and every emission reruns that same query with the same limit. The table array tells
    // Room which table to watch: a change to recently_played triggers a fresh query, and changes
    // to other tables do not. The false argument means each run is not wrapped in a transaction.
    @Override
    public Flow<List<RecentlyPlayedEpisode>> getRecentlyPlayedEpisodes(final int limit) {
        // LIMIT 0 yields an empty list, and SQLite treats a negative LIMIT as no limit. Rows with
        // equal lastPlayedTimestamp have no defined order relative to each other.
        final String _sql = "SELECT * FROM recently_played ORDER BY lastPlayedTimestamp DESC LIMIT ?";
        // Takes a pooled query object with one argument slot; it must later be returned with
        // release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"recently_played"}, new Callable<List<RecentlyPlayedEpisode>>() {
            @Override
            @NonNull
            public List<RecentlyPlayedEpisode> call() throws Exception {
                // Runs on each emission. The cursor is opened and closed per run, while the bound
                // query object lives as long as the Callable.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are looked up by name because SELECT * follows the table's column
                    // order. getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, as with a table whose schema does not match the entity.
                    final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
                    final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
                    final int _cursorIndexOfEpisodeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDescription");
                    final int _cursorIndexOfEpisodeEnclosureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeEnclosureUrl");
                    final int _cursorIndexOfEpisodeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDuration");
                    final int _cursorIndexOfEpisodeDatePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDatePublished");
                    final int _cursorIndexOfEpisodeImage = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeImage");
                    final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
                    final int _cursorIndexOfPodcastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastTitle");
                    final int _cursorIndexOfPodcastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastImage");
                    final int _cursorIndexOfPodcastAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastAuthor");
                    final int _cursorIndexOfPodcastDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastDescription");
                    final int _cursorIndexOfPodcastEpCount = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpCount");
                    final int _cursorIndexOfPodcastlanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastlanguage");
                    final int _cursorIndexOfLastPlayedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedTimestamp");
                    final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
                    // Sizes the list to the row count, so each run allocates exactly once for its
                    // results.
                    final List<RecentlyPlayedEpisode> _result = new ArrayList<RecentlyPlayedEpisode>(_cursor.getCount());
                    // Visits each row once. An empty table gives an empty list, never null.
                    while (_cursor.moveToNext()) {
                        final RecentlyPlayedEpisode _item;
                        final long _tmpEpisodeId;
                        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
                        final String _tmpEpisodeTitle;
                        // Nullable text columns are checked with isNull so SQL NULL becomes a Java
                        // null and is not read as a string.
                        if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
                            _tmpEpisodeTitle = null;
                        } else {
                            _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
                        }
                        final String _tmpEpisodeDescription;
                        if (_cursor.isNull(_cursorIndexOfEpisodeDescription)) {
                            _tmpEpisodeDescription = null;
                        } else {
                            _tmpEpisodeDescription = _cursor.getString(_cursorIndexOfEpisodeDescription);
                        }
                        final String _tmpEpisodeEnclosureUrl;
                        if (_cursor.isNull(_cursorIndexOfEpisodeEnclosureUrl)) {
                            _tmpEpisodeEnclosureUrl = null;
                        } else {
                            _tmpEpisodeEnclosureUrl = _cursor.getString(_cursorIndexOfEpisodeEnclosureUrl);
                        }
                        // Duration and episode count are read with getInt to match the entity's
                        // int fields; the ids and timestamps are read with getLong.
                        final int _tmpEpisodeDuration;
                        _tmpEpisodeDuration = _cursor.getInt(_cursorIndexOfEpisodeDuration);
                        final long _tmpEpisodeDatePublished;
                        _tmpEpisodeDatePublished = _cursor.getLong(_cursorIndexOfEpisodeDatePublished);
                        final String _tmpEpisodeImage;
                        if (_cursor.isNull(_cursorIndexOfEpisodeImage)) {
                            _tmpEpisodeImage = null;
                        } else {
                            _tmpEpisodeImage = _cursor.getString(_cursorIndexOfEpisodeImage);
                        }
                        final long _tmpPodcastId;
                        _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                        final String _tmpPodcastTitle;
                        if (_cursor.isNull(_cursorIndexOfPodcastTitle)) {
                            _tmpPodcastTitle = null;
                        } else {
                            _tmpPodcastTitle = _cursor.getString(_cursorIndexOfPodcastTitle);
                        }
                        final String _tmpPodcastImage;
                        if (_cursor.isNull(_cursorIndexOfPodcastImage)) {
                            _tmpPodcastImage = null;
                        } else {
                            _tmpPodcastImage = _cursor.getString(_cursorIndexOfPodcastImage);
                        }
                        final String _tmpPodcastAuthor;
                        if (_cursor.isNull(_cursorIndexOfPodcastAuthor)) {
                            _tmpPodcastAuthor = null;
                        } else {
                            _tmpPodcastAuthor = _cursor.getString(_cursorIndexOfPodcastAuthor);
                        }
                        final String _tmpPodcastDescription;
                        if (_cursor.isNull(_cursorIndexOfPodcastDescription)) {
                            _tmpPodcastDescription = null;
                        } else {
                            _tmpPodcastDescription = _cursor.getString(_cursorIndexOfPodcastDescription);
                        }
                        final int _tmpPodcastEpCount;
                        _tmpPodcastEpCount = _cursor.getInt(_cursorIndexOfPodcastEpCount);
                        final String _tmpPodcastlanguage;
                        if (_cursor.isNull(_cursorIndexOfPodcastlanguage)) {
                            _tmpPodcastlanguage = null;
                        } else {
                            _tmpPodcastlanguage = _cursor.getString(_cursorIndexOfPodcastlanguage);
                        }
                        final long _tmpLastPlayedTimestamp;
                        _tmpLastPlayedTimestamp = _cursor.getLong(_cursorIndexOfLastPlayedTimestamp);
                        final int _tmpPlayCount;
                        _tmpPlayCount = _cursor.getInt(_cursorIndexOfPlayCount);
                        // Arguments follow the order of the RecentlyPlayedEpisode constructor's
                        // parameters. Adding or reordering a column means changing this call, the
                        // index lookups, the INSERT and bind together.
                        _item = new RecentlyPlayedEpisode(_tmpEpisodeId,_tmpEpisodeTitle,_tmpEpisodeDescription,_tmpEpisodeEnclosureUrl,_tmpEpisodeDuration,_tmpEpisodeDatePublished,_tmpEpisodeImage,_tmpPodcastId,_tmpPodcastTitle,_tmpPodcastImage,_tmpPodcastAuthor,_tmpPodcastDescription,_tmpPodcastEpCount,_tmpPodcastlanguage,_tmpLastPlayedTimestamp,_tmpPlayCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if mapping a row throws.
                    _cursor.close();
                }
            }

            // The query object is released only when the Callable is finalized, because each
            // emission reuses it. Releasing it after the first run could let the pool hand it to
            // another query while this Flow still needs it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking counterpart of getRecentlyPlayedEpisodes: same SQL, same ordering and LIMIT rules,
    // run once on the calling thread with no change tracking.
    @Override
    public List<RecentlyPlayedEpisode> getRecentlyPlayedEpisodesSync(final int limit) {
        final String _sql = "SELECT * FROM recently_played ORDER BY lastPlayedTimestamp DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        // The guard runs after binding but before any database access, so a misuse fails before a
        // cursor is opened.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
            final int _cursorIndexOfEpisodeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDescription");
            final int _cursorIndexOfEpisodeEnclosureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeEnclosureUrl");
            final int _cursorIndexOfEpisodeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDuration");
            final int _cursorIndexOfEpisodeDatePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDatePublished");
            final int _cursorIndexOfEpisodeImage = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeImage");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfPodcastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastTitle");
            final int _cursorIndexOfPodcastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastImage");
            final int _cursorIndexOfPodcastAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastAuthor");
            final int _cursorIndexOfPodcastDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastDescription");
            final int _cursorIndexOfPodcastEpCount = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpCount");
            final int _cursorIndexOfPodcastlanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastlanguage");
            final int _cursorIndexOfLastPlayedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedTimestamp");
            final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
            // An empty table or a limit of 0 returns an empty list.
            final List<RecentlyPlayedEpisode> _result = new ArrayList<RecentlyPlayedEpisode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentlyPlayedEpisode _item;
                final long _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
                final String _tmpEpisodeTitle;
                if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
                    _tmpEpisodeTitle = null;
                } else {
                    _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
                }
                final String _tmpEpisodeDescription;
                if (_cursor.isNull(_cursorIndexOfEpisodeDescription)) {
                    _tmpEpisodeDescription = null;
                } else {
                    _tmpEpisodeDescription = _cursor.getString(_cursorIndexOfEpisodeDescription);
                }
                final String _tmpEpisodeEnclosureUrl;
                if (_cursor.isNull(_cursorIndexOfEpisodeEnclosureUrl)) {
                    _tmpEpisodeEnclosureUrl = null;
                } else {
                    _tmpEpisodeEnclosureUrl = _cursor.getString(_cursorIndexOfEpisodeEnclosureUrl);
                }
                final int _tmpEpisodeDuration;
                _tmpEpisodeDuration = _cursor.getInt(_cursorIndexOfEpisodeDuration);
                final long _tmpEpisodeDatePublished;
                _tmpEpisodeDatePublished = _cursor.getLong(_cursorIndexOfEpisodeDatePublished);
                final String _tmpEpisodeImage;
                if (_cursor.isNull(_cursorIndexOfEpisodeImage)) {
                    _tmpEpisodeImage = null;
                } else {
                    _tmpEpisodeImage = _cursor.getString(_cursorIndexOfEpisodeImage);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final String _tmpPodcastTitle;
                if (_cursor.isNull(_cursorIndexOfPodcastTitle)) {
                    _tmpPodcastTitle = null;
                } else {
                    _tmpPodcastTitle = _cursor.getString(_cursorIndexOfPodcastTitle);
                }
                final String _tmpPodcastImage;
                if (_cursor.isNull(_cursorIndexOfPodcastImage)) {
                    _tmpPodcastImage = null;
                } else {
                    _tmpPodcastImage = _cursor.getString(_cursorIndexOfPodcastImage);
                }
                final String _tmpPodcastAuthor;
                if (_cursor.isNull(_cursorIndexOfPodcastAuthor)) {
                    _tmpPodcastAuthor = null;
                } else {
                    _tmpPodcastAuthor = _cursor.getString(_cursorIndexOfPodcastAuthor);
                }
                final String _tmpPodcastDescription;
                if (_cursor.isNull(_cursorIndexOfPodcastDescription)) {
                    _tmpPodcastDescription = null;
                } else {
                    _tmpPodcastDescription = _cursor.getString(_cursorIndexOfPodcastDescription);
                }
                final int _tmpPodcastEpCount;
                _tmpPodcastEpCount = _cursor.getInt(_cursorIndexOfPodcastEpCount);
                final String _tmpPodcastlanguage;
                if (_cursor.isNull(_cursorIndexOfPodcastlanguage)) {
                    _tmpPodcastlanguage = null;
                } else {
                    _tmpPodcastlanguage = _cursor.getString(_cursorIndexOfPodcastlanguage);
                }
                final long _tmpLastPlayedTimestamp;
                _tmpLastPlayedTimestamp = _cursor.getLong(_cursorIndexOfLastPlayedTimestamp);
                final int _tmpPlayCount;
                _tmpPlayCount = _cursor.getInt(_cursorIndexOfPlayCount);
                _item = new RecentlyPlayedEpisode(_tmpEpisodeId,_tmpEpisodeTitle,_tmpEpisodeDescription,_tmpEpisodeEnclosureUrl,_tmpEpisodeDuration,_tmpEpisodeDatePublished,_tmpEpisodeImage,_tmpPodcastId,_tmpPodcastTitle,_tmpPodcastImage,_tmpPodcastAuthor,_tmpPodcastDescription,_tmpPodcastEpCount,_tmpPodcastlanguage,_tmpLastPlayedTimestamp,_tmpPlayCount);
                _result.add(_item);
            }
            // The list is a snapshot; later writes do not change it.
            return _result;
        } finally {
            _cursor.close();
            // Both the cursor and the pooled query are freed in finally, cursor first, because
            // this query object is used only once.
            _statement.release();
        }
    }

    // Looks up one row by episodeId and returns it, or null if there is none.
    @Override
    public RecentlyPlayedEpisode getEpisode(final long episodeId) {
        // Only the first matching row is read. If more than one row matched, the rest would be
        // ignored, with no defined choice among them.
        final String _sql = "SELECT * FROM recently_played WHERE episodeId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, episodeId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
            final int _cursorIndexOfEpisodeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDescription");
            final int _cursorIndexOfEpisodeEnclosureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeEnclosureUrl");
            final int _cursorIndexOfEpisodeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDuration");
            final int _cursorIndexOfEpisodeDatePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDatePublished");
            final int _cursorIndexOfEpisodeImage = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeImage");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfPodcastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastTitle");
            final int _cursorIndexOfPodcastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastImage");
            final int _cursorIndexOfPodcastAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastAuthor");
            final int _cursorIndexOfPodcastDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastDescription");
            final int _cursorIndexOfPodcastEpCount = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpCount");
            final int _cursorIndexOfPodcastlanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastlanguage");
            final int _cursorIndexOfLastPlayedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedTimestamp");
            final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
            final RecentlyPlayedEpisode _result;
            // moveToFirst returns false on an empty result, which sends control to the null
            // branch.
            if (_cursor.moveToFirst()) {
                final long _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
                final String _tmpEpisodeTitle;
                if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
                    _tmpEpisodeTitle = null;
                } else {
                    _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
                }
                final String _tmpEpisodeDescription;
                if (_cursor.isNull(_cursorIndexOfEpisodeDescription)) {
                    _tmpEpisodeDescription = null;
                } else {
                    _tmpEpisodeDescription = _cursor.getString(_cursorIndexOfEpisodeDescription);
                }
                final String _tmpEpisodeEnclosureUrl;
                if (_cursor.isNull(_cursorIndexOfEpisodeEnclosureUrl)) {
                    _tmpEpisodeEnclosureUrl = null;
                } else {
                    _tmpEpisodeEnclosureUrl = _cursor.getString(_cursorIndexOfEpisodeEnclosureUrl);
                }
                final int _tmpEpisodeDuration;
                _tmpEpisodeDuration = _cursor.getInt(_cursorIndexOfEpisodeDuration);
                final long _tmpEpisodeDatePublished;
                _tmpEpisodeDatePublished = _cursor.getLong(_cursorIndexOfEpisodeDatePublished);
                final String _tmpEpisodeImage;
                if (_cursor.isNull(_cursorIndexOfEpisodeImage)) {
                    _tmpEpisodeImage = null;
                } else {
                    _tmpEpisodeImage = _cursor.getString(_cursorIndexOfEpisodeImage);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final String _tmpPodcastTitle;
                if (_cursor.isNull(_cursorIndexOfPodcastTitle)) {
                    _tmpPodcastTitle = null;
                } else {
                    _tmpPodcastTitle = _cursor.getString(_cursorIndexOfPodcastTitle);
                }
                final String _tmpPodcastImage;
                if (_cursor.isNull(_cursorIndexOfPodcastImage)) {
                    _tmpPodcastImage = null;
                } else {
                    _tmpPodcastImage = _cursor.getString(_cursorIndexOfPodcastImage);
                }
                final String _tmpPodcastAuthor;
                if (_cursor.isNull(_cursorIndexOfPodcastAuthor)) {
                    _tmpPodcastAuthor = null;
                } else {
                    _tmpPodcastAuthor = _cursor.getString(_cursorIndexOfPodcastAuthor);
                }
                final String _tmpPodcastDescription;
                if (_cursor.isNull(_cursorIndexOfPodcastDescription)) {
                    _tmpPodcastDescription = null;
                } else {
                    _tmpPodcastDescription = _cursor.getString(_cursorIndexOfPodcastDescription);
                }
                final int _tmpPodcastEpCount;
                _tmpPodcastEpCount = _cursor.getInt(_cursorIndexOfPodcastEpCount);
                final String _tmpPodcastlanguage;
                if (_cursor.isNull(_cursorIndexOfPodcastlanguage)) {
                    _tmpPodcastlanguage = null;
                } else {
                    _tmpPodcastlanguage = _cursor.getString(_cursorIndexOfPodcastlanguage);
                }
                final long _tmpLastPlayedTimestamp;
                _tmpLastPlayedTimestamp = _cursor.getLong(_cursorIndexOfLastPlayedTimestamp);
                final int _tmpPlayCount;
                _tmpPlayCount = _cursor.getInt(_cursorIndexOfPlayCount);
                // Same 16-argument mapping as the list queries, applied to the single row.
                _result = new RecentlyPlayedEpisode(_tmpEpisodeId,_tmpEpisodeTitle,_tmpEpisodeDescription,_tmpEpisodeEnclosureUrl,_tmpEpisodeDuration,_tmpEpisodeDatePublished,_tmpEpisodeImage,_tmpPodcastId,_tmpPodcastTitle,_tmpPodcastImage,_tmpPodcastAuthor,_tmpPodcastDescription,_tmpPodcastEpCount,_tmpPodcastlanguage,_tmpLastPlayedTimestamp,_tmpPlayCount);
            } else {
                // A missing episode is reported as null, not as an exception, so callers must
                // check the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the most recently played stored episode of one podcast, or null when that podcast
    // has no rows.
    @Override
    public RecentlyPlayedEpisode getLastPlayedEpisodeForPodcast(final long podcastId) {
        // The leading newline and indentation are whitespace that SQLite ignores. ORDER BY with
        // LIMIT 1 keeps only the row with the largest lastPlayedTimestamp.
        final String _sql = "\n"
                + "        SELECT * FROM recently_played WHERE podcastId = ? \n"
                + "        ORDER BY lastPlayedTimestamp DESC LIMIT 1\n"
                + "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The one placeholder is the podcast id compared with podcastId.
        _statement.bindLong(_argIndex, podcastId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeId");
            final int _cursorIndexOfEpisodeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeTitle");
            final int _cursorIndexOfEpisodeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDescription");
            final int _cursorIndexOfEpisodeEnclosureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeEnclosureUrl");
            final int _cursorIndexOfEpisodeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDuration");
            final int _cursorIndexOfEpisodeDatePublished = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeDatePublished");
            final int _cursorIndexOfEpisodeImage = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeImage");
            final int _cursorIndexOfPodcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastId");
            final int _cursorIndexOfPodcastTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastTitle");
            final int _cursorIndexOfPodcastImage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastImage");
            final int _cursorIndexOfPodcastAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastAuthor");
            final int _cursorIndexOfPodcastDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastDescription");
            final int _cursorIndexOfPodcastEpCount = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastEpCount");
            final int _cursorIndexOfPodcastlanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "podcastlanguage");
            final int _cursorIndexOfLastPlayedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedTimestamp");
            final int _cursorIndexOfPlayCount = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
            final RecentlyPlayedEpisode _result;
            // With LIMIT 1 there is at most one row, so moveToFirst decides between a result and
            // null.
            if (_cursor.moveToFirst()) {
                final long _tmpEpisodeId;
                _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
                final String _tmpEpisodeTitle;
                if (_cursor.isNull(_cursorIndexOfEpisodeTitle)) {
                    _tmpEpisodeTitle = null;
                } else {
                    _tmpEpisodeTitle = _cursor.getString(_cursorIndexOfEpisodeTitle);
                }
                final String _tmpEpisodeDescription;
                if (_cursor.isNull(_cursorIndexOfEpisodeDescription)) {
                    _tmpEpisodeDescription = null;
                } else {
                    _tmpEpisodeDescription = _cursor.getString(_cursorIndexOfEpisodeDescription);
                }
                final String _tmpEpisodeEnclosureUrl;
                if (_cursor.isNull(_cursorIndexOfEpisodeEnclosureUrl)) {
                    _tmpEpisodeEnclosureUrl = null;
                } else {
                    _tmpEpisodeEnclosureUrl = _cursor.getString(_cursorIndexOfEpisodeEnclosureUrl);
                }
                final int _tmpEpisodeDuration;
                _tmpEpisodeDuration = _cursor.getInt(_cursorIndexOfEpisodeDuration);
                final long _tmpEpisodeDatePublished;
                _tmpEpisodeDatePublished = _cursor.getLong(_cursorIndexOfEpisodeDatePublished);
                final String _tmpEpisodeImage;
                if (_cursor.isNull(_cursorIndexOfEpisodeImage)) {
                    _tmpEpisodeImage = null;
                } else {
                    _tmpEpisodeImage = _cursor.getString(_cursorIndexOfEpisodeImage);
                }
                final long _tmpPodcastId;
                _tmpPodcastId = _cursor.getLong(_cursorIndexOfPodcastId);
                final String _tmpPodcastTitle;
                if (_cursor.isNull(_cursorIndexOfPodcastTitle)) {
                    _tmpPodcastTitle = null;
                } else {
                    _tmpPodcastTitle = _cursor.getString(_cursorIndexOfPodcastTitle);
                }
                final String _tmpPodcastImage;
                if (_cursor.isNull(_cursorIndexOfPodcastImage)) {
                    _tmpPodcastImage = null;
                } else {
                    _tmpPodcastImage = _cursor.getString(_cursorIndexOfPodcastImage);
                }
                final String _tmpPodcastAuthor;
                if (_cursor.isNull(_cursorIndexOfPodcastAuthor)) {
                    _tmpPodcastAuthor = null;
                } else {
                    _tmpPodcastAuthor = _cursor.getString(_cursorIndexOfPodcastAuthor);
                }
                final String _tmpPodcastDescription;
                if (_cursor.isNull(_cursorIndexOfPodcastDescription)) {
                    _tmpPodcastDescription = null;
                } else {
                    _tmpPodcastDescription = _cursor.getString(_cursorIndexOfPodcastDescription);
                }
                final int _tmpPodcastEpCount;
                _tmpPodcastEpCount = _cursor.getInt(_cursorIndexOfPodcastEpCount);
                final String _tmpPodcastlanguage;
                if (_cursor.isNull(_cursorIndexOfPodcastlanguage)) {
                    _tmpPodcastlanguage = null;
                } else {
                    _tmpPodcastlanguage = _cursor.getString(_cursorIndexOfPodcastlanguage);
                }
                final long _tmpLastPlayedTimestamp;
                _tmpLastPlayedTimestamp = _cursor.getLong(_cursorIndexOfLastPlayedTimestamp);
                final int _tmpPlayCount;
                _tmpPlayCount = _cursor.getInt(_cursorIndexOfPlayCount);
                _result = new RecentlyPlayedEpisode(_tmpEpisodeId,_tmpEpisodeTitle,_tmpEpisodeDescription,_tmpEpisodeEnclosureUrl,_tmpEpisodeDuration,_tmpEpisodeDatePublished,_tmpEpisodeImage,_tmpPodcastId,_tmpPodcastTitle,_tmpPodcastImage,_tmpPodcastAuthor,_tmpPodcastDescription,_tmpPodcastEpCount,_tmpPodcastlanguage,_tmpLastPlayedTimestamp,_tmpPlayCount);
            } else {
                // A podcast with no stored episodes yields null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns a Flow of one summary per podcast, most recently played podcast first, rerun
    // whenever recently_played changes. Here limit counts podcasts, not episodes.
    @Override
    public Flow<List<RecentPodcastInfo>> getRecentlyPlayedPodcasts(final int limit) {
        // GROUP BY collapses each podcast's rows into one. With a single MAX aggregate, SQLite
        // takes the bare columns (title, image, author) from the row that holds the maximum. ORDER
        // BY resolves to the MAX alias, so groups sort by their newest play. Example: rows for
        // podcast 7 at timestamps 100 (title A) and 250 (title B) become one row: 7, B, its image,
        // its author, 250.
        final String _sql = "\n"
                + "        SELECT \n"
                + "            podcastId, \n"
                + "            podcastTitle, \n"
                + "            podcastImage, \n"
                + "            podcastAuthor, \n"
                + "            MAX(lastPlayedTimestamp) as lastPlayedTimestamp \n"
                + "        FROM recently_played \n"
                + "        GROUP BY podcastId \n"
                + "        ORDER BY lastPlayedTimestamp DESC \n"
                + "        LIMIT ?\n"
                + "    ";
        // One argument slot, for the LIMIT placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"recently_played"}, new Callable<List<RecentPodcastInfo>>() {
            @Override
            @NonNull
            public List<RecentPodcastInfo> call() throws Exception {
                // Runs once per emission on the bound query object. The cursor is closed after
                // each run, while the query object is kept.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are read by position, and 0 to 4 match the order of the SELECT list.
                    // Reordering that list without changing these indices would read the wrong
                    // columns.
                    final List<RecentPodcastInfo> _result = new ArrayList<RecentPodcastInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RecentPodcastInfo _item;
                        final long _tmpPodcastId;
                        // Position 0 is podcastId, the grouping key, so each id appears at most
                        // once in the result.
                        _tmpPodcastId = _cursor.getLong(0);
                        final String _tmpPodcastTitle;
                        // Title, image and author may be SQL NULL and are mapped to null.
                        if (_cursor.isNull(1)) {
                            _tmpPodcastTitle = null;
                        } else {
                            _tmpPodcastTitle = _cursor.getString(1);
                        }
                        final String _tmpPodcastImage;
                        if (_cursor.isNull(2)) {
                            _tmpPodcastImage = null;
                        } else {
                            _tmpPodcastImage = _cursor.getString(2);
                        }
                        final String _tmpPodcastAuthor;
                        if (_cursor.isNull(3)) {
                            _tmpPodcastAuthor = null;
                        } else {
                            _tmpPodcastAuthor = _cursor.getString(3);
                        }
                        final long _tmpLastPlayedTimestamp;
                        // Position 4 is the MAX(lastPlayedTimestamp) value, the newest play time
                        // within the group.
                        _tmpLastPlayedTimestamp = _cursor.getLong(4);
                        // Arguments follow the order of the RecentPodcastInfo constructor's
                        // parameters: id, title, image, author, timestamp.
                        _item = new RecentPodcastInfo(_tmpPodcastId,_tmpPodcastTitle,_tmpPodcastImage,_tmpPodcastAuthor,_tmpLastPlayedTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query object only when the Callable itself is finalized, because
            // every emission of this Flow reuses it.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    // Returns an empty list, meaning this DAO needs no Room type converters: every column it reads
    // or writes maps directly to a long, an int or a String.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
