/*
 * Deletes a recently played entry from the database, keyed by the entry's podcastId field.
 */
package com.ixrovel.music.fragment.podcast

import com.ixrovel.music.fragment.podcast.database.RecentlyPlayedEpisode

/**
 * Remove item from recently played
 */
internal fun PodcastFragment.removeRecentlyPlayedItem(ep: RecentlyPlayedEpisode) {
    recentlyPlayedRepository.removeItemFromDB(ep.podcastId)
}
