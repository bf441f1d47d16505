/*
 * Passes a loaded list of recently played episodes straight to showRecentlyPlayed for display.
 */
package com.ixrovel.music.fragment.podcast

import com.ixrovel.music.fragment.podcast.database.RecentlyPlayedEpisode

/**
 * Load recently played episodes
 */
internal fun PodcastFragment.loadRecentlyPlayedEpisodesResult(list: List<RecentlyPlayedEpisode>) {
    showRecentlyPlayed(list)
}
