package com.ixrovel.music.fragment.podcast.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * No method here is suspend, so non-Flow calls run on the caller's thread, which Room rejects on
 * the main thread by default.
 */
@Dao
interface RecentlyPlayedDao {

    // Insert or update an episode
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEpisode(episode: RecentlyPlayedEpisode)

    // Get all recently played episodes (limited to 20, sorted by most recent)
    @Query("SELECT * FROM recently_played ORDER BY lastPlayedTimestamp DESC LIMIT :limit")
    fun getRecentlyPlayedEpisodes(limit: Int = 20): Flow<List<RecentlyPlayedEpisode>>

    // Get recently played episodes synchronously
    @Query("SELECT * FROM recently_played ORDER BY lastPlayedTimestamp DESC LIMIT :limit")
    fun getRecentlyPlayedEpisodesSync(limit: Int): List<RecentlyPlayedEpisode>

    // Get a specific episode by ID
    @Query("SELECT * FROM recently_played WHERE episodeId = :episodeId")
    fun getEpisode(episodeId: Long): RecentlyPlayedEpisode?

    // Delete an episode
    @Query("DELETE FROM recently_played WHERE podcastId = :episodeId")
    fun deleteEpisode(episodeId: Long)

    // Clear all recently played
    @Query("DELETE FROM recently_played")
    fun clearAll()

    // Update last played timestamp and increment play count
    @Query("UPDATE recently_played SET lastPlayedTimestamp = :timestamp, playCount = playCount + 1 WHERE episodeId = :episodeId")
    fun updatePlayTime(episodeId: Long, timestamp: Long)

    // Get recently played podcasts grouped by podcastId (latest episode info)
    @Query("""
        SELECT 
            podcastId, 
            podcastTitle, 
            podcastImage, 
            podcastAuthor, 
            MAX(lastPlayedTimestamp) as lastPlayedTimestamp 
        FROM recently_played 
        GROUP BY podcastId 
        ORDER BY lastPlayedTimestamp DESC 
        LIMIT :limit
    """)
    /**
     * SQLite takes the bare title, image and author columns from the row holding the MAX
     * timestamp. The Flow re-emits whenever recently_played changes.
     */
    fun getRecentlyPlayedPodcasts(limit: Int): Flow<List<RecentPodcastInfo>>

    // Get the most recently played episode for a specific podcast
    @Query("""
        SELECT * FROM recently_played WHERE podcastId = :podcastId 
        ORDER BY lastPlayedTimestamp DESC LIMIT 1
    """)
    /**
     * Null when no row has this podcastId.
     */
    fun getLastPlayedEpisodeForPodcast(podcastId: Long): RecentlyPlayedEpisode?
}
