/*
 * Declares the recently played video queries. Both inserts overwrite any row that clashes on a
 * key, deletes go by file path or clear the table, and reads return every row or the newest
 * hundred.
 */
package com.velvodor.player;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Recently played videos (table recent_played_video); RecentPlayedDao_Impl carries the SQL.
 */
@Dao
public interface RecentPlayedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RecentPlayedVideo video);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<RecentPlayedVideo> videos);

    @Query("DELETE FROM recent_played_video WHERE file_path = :path")
    void deleteResult(String path);

    @Query("DELETE FROM recent_played_video")
    void clearAll();

    @Query("SELECT * FROM recent_played_video")
    List<RecentPlayedVideo> getAll();

    /**
     * Sorting by modifyData descending with LIMIT 100 returns at most the hundred newest rows;
     * getAll has neither order nor cap.
     */
    @Query("SELECT * FROM recent_played_video ORDER BY modifyData DESC LIMIT 100")
    List<RecentPlayedVideo> getAllWithRecent();

    @Query("SELECT * FROM recent_played_video WHERE file_path = :path")
    RecentPlayedVideo grtContainItem(String path);
}
