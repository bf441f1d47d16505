/*
 * Records the episode at index in newList as recently played after looking up its feed, and skips
 * the save when no feed is found.
 */
package com.ixrovel.music.fragment.podcast

import android.util.Log
import com.ixrovel.themelib.PodcastEpisode

internal suspend fun PodcastFragment.playEpisode(newList: List<PodcastEpisode>, index: Int) {
    try {
        // An index outside newList throws here and is only logged, so nothing is saved.
        val episodeToPlay = newList[index]
        val feed = podcastRepository.getPodcastByFeedId(episodeToPlay.feedId)
        if (feed != null) recentlyPlayedRepository.addOrUpdateEpisode(episodeToPlay, feed)
    } catch (e: Exception) {
        Log.e(TAG, "Error saving to recently played", e)
    }
}
