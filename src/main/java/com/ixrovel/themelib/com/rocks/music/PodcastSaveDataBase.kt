/*
 * Saves the episode that is playing now into the recently played store, on an IO coroutine, but
 * only when the playback service is in FM mode and holds a non-empty episode list. It reads the
 * service state, finds the podcast that owns the episode by its feed id, then passes both to the
 * recently played repository. Any exception ends the work silently.
 */
package com.ixrovel.themelib.com.rocks.music

import android.content.Context
import com.velvodor.player.services.BackgroundPlayService
import com.ixrovel.music.fragment.podcast.database.PodcastDatabase
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository.PodcastRepository
import com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository.RecentlyPlayedRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PodcastSaveDataBase {


    fun savePodcastInDataBase(context: Context?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val musicService = BackgroundPlayService.instance
                if (!musicService.isFmMode) return@launch

                val podcastEpisodes= musicService.podcastEpisodes ?: return@launch
                if(podcastEpisodes.isNullOrEmpty()) return@launch

                // A null context throws here, and the outer catch ends the work without saving.
                val database = PodcastDatabase.getInstance(context!!)
                val currentEpisode = podcastEpisodes[musicService.currentIndex] as PodcastEpisode
                val feedId=currentEpisode.feedId

                val recentRepo = RecentlyPlayedRepository(database.recentlyPlayedDao())
                val podcastRepo=PodcastRepository()
                // When no podcast matches the feed id, nothing is recorded.
                val podcast = podcastRepo.getPodcastByFeedId(feedId) ?: return@launch

                try {
                    recentRepo.addOrUpdateEpisode(currentEpisode,podcast)
                }catch (e: Exception){}

            } catch (e: Exception) {
                // No-op
            }
        }
    }



}
