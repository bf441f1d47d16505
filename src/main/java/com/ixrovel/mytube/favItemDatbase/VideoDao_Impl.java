/*
 * Runs the three VideoDao operations against the database passed in. Inserts bind each
 * YtubeVideoItem field to an INSERT OR REPLACE statement, the existence check runs a one-row
 * query, and the recent-played update reuses a shared UPDATE statement. Each write runs in its own
 * transaction. Statements, cursors and transactions are all closed or released in finally blocks,
 * so a failing statement still frees them for the next call.
 */
package com.ixrovel.mytube.favItemDatbase;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrovel.mytube.ytubevideomodel.YtubeVideoItem;

/**
 * Room-style implementation of VideoDao over the YtubeVideoItem table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<YtubeVideoItem> __insertionAdapterOfYtubeVideoItem;

    // Acquired and released around each update so the compiled UPDATE can be reused across calls.
    private final SharedSQLiteStatement __preparedStmtOfUpdateRecentPlayed;

    public VideoDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfYtubeVideoItem = new EntityInsertionAdapter<YtubeVideoItem>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `YtubeVideoItem` (`videoId`,`videoChannelId`,`st_thumnail`,`high_res_thumnail`,`medium_res_thumnail`,`videoTitle`,`videoChannelTitle`,`videoViewCount`,`videoDuration`,`isFavorite`,`timestamp`,`recentPlayed`,`favTimeStamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final YtubeVideoItem entity) {
                // Placeholders follow the column order of the INSERT text above, and a null string
                // binds SQL NULL through bindText.
                bindText(statement, 1, entity.videoId);
                bindText(statement, 2, entity.videoChannelId);
                bindText(statement, 3, entity.stThumbnail);
                bindText(statement, 4, entity.highResThumbnail);
                bindText(statement, 5, entity.mediumResThumbnail);
                bindText(statement, 6, entity.videoTitle);
                bindText(statement, 7, entity.videoChannelTitle);
                bindText(statement, 8, entity.videoViewCount);
                bindText(statement, 9, entity.videoDuration);
                // The nullable Boolean becomes NULL, 1 or 0; for example, Boolean.FALSE is stored
                // as 0, so an unset favourite flag stays distinct from false.
                if (entity.isFavorite == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.isFavorite ? 1 : 0);
                }
                // These three fields are primitive longs, which matches their NOT NULL columns.
                statement.bindLong(11, entity.timestamp);
                statement.bindLong(12, entity.recentPlayed);
                statement.bindLong(13, entity.favTimeStamp);
            }
        };
        this.__preparedStmtOfUpdateRecentPlayed = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "UPDATE YtubeVideoItem SET recentPlayed = ? WHERE videoId = ?";
            }
        };
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void insert(final YtubeVideoItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With REPLACE, an item whose videoId already exists replaces that whole row, so every
            // column, including the favourite flag and favTimeStamp, takes the new item's values.
            __insertionAdapterOfYtubeVideoItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public boolean isVideoExist(final String videoId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM YtubeVideoItem WHERE videoId = ?)", 1);
        // A null id binds NULL, and videoId = NULL is never true in SQL, so the result is false.
        if (videoId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, videoId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // EXISTS yields one row holding 0 or 1, and an empty cursor is also treated as false.
            return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
            _cursor.close();
            // Releasing returns the query object to RoomSQLiteQuery's shared pool, so this happens
            // only after the cursor is closed.
            _statement.release();
        }
    }

    @Override
    public void updateRecentPlayed(final String videoId, final long time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecentPlayed.acquire();
        // Parameter 1 is the time and parameter 2 the id, in the order of the UPDATE text; for
        // example, ("abc", 1000) sets recentPlayed to 1000 on row abc only.
        _stmt.bindLong(1, time);
        if (videoId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, videoId);
        }
        __db.beginTransaction();
        try {
            // An id with no row updates nothing and inserts nothing, so an item must be inserted
            // first for its play time to be kept.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateRecentPlayed.release(_stmt);
        }
    }
}
