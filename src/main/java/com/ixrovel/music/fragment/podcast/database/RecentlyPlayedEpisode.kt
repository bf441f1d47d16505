/*
 * Defines one row of the recently_played table, combining episode fields, podcast fields and play
 * metadata.
 */
package com.ixrovel.music.fragment.podcast.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With podcastId as the primary key, each podcast keeps a single row, so a REPLACE insert for
 * another episode of that podcast overwrites the earlier one.
 */
@Entity(tableName = "recently_played")
data class RecentlyPlayedEpisode(
    val episodeId: Long,
    val episodeTitle: String,
    val episodeDescription: String,
    val episodeEnclosureUrl: String,
    val episodeDuration: Int,
    val episodeDatePublished: Long,
    val episodeImage: String,

    @PrimaryKey
    val podcastId: Long,
    val podcastTitle: String,
    val podcastImage: String,
    val podcastAuthor: String,
    val podcastDescription: String,
    val podcastEpCount: Int = 0,
    val podcastlanguage: String,
    // Additional metadata
    val lastPlayedTimestamp: Long, // when it was last played
    val playCount: Int = 1 // how many times user played it
)
