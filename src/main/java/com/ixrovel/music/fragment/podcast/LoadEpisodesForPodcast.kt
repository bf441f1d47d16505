/*
 * Fetches episodes for one feed with the given limit, replaces allItems with them so later local
 * filtering searches these episodes, then sets the header and EPISODES state and renders them.
 */
package com.ixrovel.music.fragment.podcast

import android.util.Log
import com.ixrovel.themelib.PodcastFeed

/**
 * Load episodes for a specific podcast
 */
internal suspend fun PodcastFragment.loadEpisodesForPodcast(title: String, feedId: Long,limit: Int,feed:PodcastFeed) {
    try {
        Log.d("hii_check", "Loading episodes for podcast: $title")
        val episodes = podcastRepository.getEpisodesByFeedId(feedId,limit)
        Log.d("hii_check", "Loaded ${episodes.size} episodes")

        allItems.clear()
        allItems.addAll(episodes)
        setHeaderTitle(title)
        setAppState(PodcastFragment.AppState.EPISODES)

        // If the fetch throws, the error is only logged and allItems stays unchanged.
        searchJob = null
        showEpisodes(episodes, feed)
        episodeJob = null
    } catch (e: Exception) {
        Log.e("hii_check", "Error loading episodes", e)
    }
}
