package com.ixrovel.music.fragment.podcast.database

// Helper class for grouped podcast results
data class RecentPodcastInfo(
    val podcastId: Long,
    val podcastTitle: String,
    val podcastImage: String,
    val podcastAuthor : String,
    val lastPlayedTimestamp: Long
)
