/*
 * Stores, checks and time-stamps rows of YtubeVideoItem, keyed by videoId. REPLACE overwrites a
 * row with the same id in full, while updateRecentPlayed changes only rows that already exist.
 */
package com.ixrovel.mytube.favItemDatbase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrovel.mytube.ytubevideomodel.YtubeVideoItem;

/**
 * Played and favourite YouTube videos (table YtubeVideoItem).
 */
@Dao
public interface VideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(YtubeVideoItem item);

    @Query("SELECT EXISTS(SELECT 1 FROM YtubeVideoItem WHERE videoId = :videoId)")
    boolean isVideoExist(String videoId);

    @Query("UPDATE YtubeVideoItem SET recentPlayed = :time WHERE videoId = :videoId")
    void updateRecentPlayed(String videoId, long time);
}
