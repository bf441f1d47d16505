/*
 * Keeps a history of played podcast episodes by passing each read and write to the DAO given at
 * construction. Reads come back either as a Flow or as a plain list. A write either inserts a full
 * snapshot of the episode and its podcast, or only refreshes the play time of a row that already
 * exists.
 */
package com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository

import com.ixrovel.music.fragment.podcast.database.RecentPodcastInfo
import com.ixrovel.music.fragment.podcast.database.RecentlyPlayedDao
import com.ixrovel.music.fragment.podcast.database.RecentlyPlayedEpisode
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.PodcastFeed
import kotlinx.coroutines.flow.Flow

class RecentlyPlayedRepository(
    private val dao: RecentlyPlayedDao,
) {

    /**
     * The limit is passed to the DAO unchanged. The ordering and the cap are applied in the DAO
     * query.
     */
    fun getRecentlyPlayedEpisodes(limit: Int = 20): Flow<List<RecentlyPlayedEpisode>> {
        return dao.getRecentlyPlayedEpisodes(limit)
    }

    fun getRecentlyPlayedEpisodesSync(limit: Int = 20): List<RecentlyPlayedEpisode> {
        return dao.getRecentlyPlayedEpisodesSync(limit)
    }

    fun getRecentlyPlayedPodcasts(limit: Int = 10): Flow<List<RecentPodcastInfo>> {
        return dao.getRecentlyPlayedPodcasts(limit)
    }

    fun getLastPlayedEpisodeForPodcast(podcastId: Long): RecentlyPlayedEpisode? {
        return dao.getLastPlayedEpisodeForPodcast(podcastId)
    }

    fun addOrUpdateEpisode(episode: PodcastEpisode, podcast: PodcastFeed) {

        // The lookup is by episode id. If a row exists, only its timestamp changes: the titles,
        // images and counts stored at first insert are kept, even when the episode or the podcast
        // has changed since.
        val existing = dao.getEpisode(episode.id)
        if (existing != null) {
            dao.updatePlayTime(episode.id, System.currentTimeMillis())
        } else {
            // Nullable fields fall back to defaults: a missing description or author becomes "", a
            // missing duration becomes 0, and a missing episode image takes the podcast image.
            dao.insertEpisode(
                RecentlyPlayedEpisode(
                    episodeId = episode.id,
                    episodeTitle = episode.title,
                    episodeDescription = episode.description ?: "",
                    episodeEnclosureUrl = episode.enclosureUrl,
                    episodeDuration = episode.duration ?: 0,
                    episodeDatePublished = episode.datePublished,
                    episodeImage =  episode.image ?: podcast.image,
                    podcastId = podcast.id,
                    podcastTitle = podcast.title,
                    podcastImage = podcast.image,
                    podcastAuthor = podcast.author ?: "",
                    podcastDescription = podcast.description,
                    podcastEpCount = podcast.episodeCount,
                    podcastlanguage = podcast.language,
                    lastPlayedTimestamp = System.currentTimeMillis()
                )
            )
        }
    }

    fun clearHistory() {
        dao.clearAll()
    }

    /**
     * The id goes straight to deleteEpisode. No existence check is made first.
     */
    fun removeItemFromDB(itemId: Long) {
        dao.deleteEpisode(itemId)
    }
}
