/*
 * Narrows the fragment's in-memory allItems by a search query with no repository call. Feeds and
 * episodes match on title or description, categories on name, and recently played entries on
 * podcast title. The result is then shown on the main dispatcher, where filterType picks which
 * renderer receives it and the list and no-data views are toggled. The function reads allItems,
 * filterType and selectedFeed from the fragment, so these should already match the current screen
 * before it is called.
 */
package com.ixrovel.music.fragment.podcast

import android.util.Log
import android.view.View
import com.ixrovel.music.fragment.podcast.database.RecentlyPlayedEpisode
import com.ixrovel.themelib.PodcastCategory
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.PodcastFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Filters the current list based on search query (local filtering)
 */
internal suspend fun PodcastFragment.filterLocalList(query: String?) {
    // A null or empty query reuses allItems itself rather than a filtered copy, so every loaded
    // item is shown again.
    val filteredList = if (query.isNullOrEmpty()) {
        allItems
    } else {
        Log.d("TAG_filter", "filterLocalList: ${allItems.size}")
        // Matching is a case-insensitive substring test; for example, the query "news" matches a
        // feed titled "Daily NEWS".
        allItems.filter {
            when (it) {
                is PodcastFeed ->{
                    Log.d("TAG_filter", "filterLocalList: PodcastFeed")
                    it.title.contains(query, ignoreCase = true) || it.description.contains(query, ignoreCase = true)
                }


                is PodcastEpisode ->{
                    Log.d("TAG_filter", "filterLocalList: PodcastEpisode")
                    it.title.contains(query, ignoreCase = true) || it.description.contains(query, ignoreCase = true)}

                is PodcastCategory ->{ Log.d("TAG_filter", "filterLocalList: PodcastCat")
                    it.name.contains(query, ignoreCase = true) }

                is RecentlyPlayedEpisode ->{
                    Log.d("TAG_filter", "filterLocalList: RecentlyPlayedEpisode")
                    it.podcastTitle.contains(query, ignoreCase = true)
                }

                else -> {
                    // Items of any other type are dropped from the result.
                    Log.d("TAG_filter", "filterLocalList: else")
                    false
                }

            }
        }.toMutableList()
    }

    // View changes run on the main dispatcher because this suspend function may be called from a
    // background one.
    withContext(Dispatchers.Main) {
        if (filteredList.isNotEmpty()) {
            getBinding()?.episodesList?.visibility = View.VISIBLE
            getBinding()?.noDataText?.visibility = View.GONE

            // The list is cast to the type that filterType names; any other filterType value only
            // toggles the views and renders nothing new.
            when (filterType) {
                "episode" ->{ Log.d("hii_check", "episode")
                    showEpisodes(filteredList as List<PodcastEpisode>, selectedFeed)}
                "podcast" ->{
                    Log.d("hii_check", "filterLocalList:2 ")
                    showPodcasts(filteredList as List<PodcastFeed>) }
                "category" -> showCategories(filteredList as List<PodcastCategory>)
            }
        } else {
            getBinding()?.episodesList?.visibility = View.GONE
            getBinding()?.noDataText?.visibility = View.VISIBLE
            getBinding()?.noDataText?.text = "No result found"

            // For the episode filter, the no-data message is hidden again and the empty list is
            // handed to showEpisodes instead.
            if (filterType == "episode"){
                Log.d("hii_check", "episode")
                getBinding()?.episodesList?.visibility = View.VISIBLE
                getBinding()?.noDataText?.visibility = View.GONE
                showEpisodes(filteredList as List<PodcastEpisode>, selectedFeed)
            }

        }
    }
}
