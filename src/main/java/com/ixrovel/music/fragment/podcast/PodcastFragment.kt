/*
 * Shows one podcast list, chosen by its arguments, and lets the user move into a feed's episodes
 * and play them. loadContent reads the flags in a fixed order and starts loads through launchLoad,
 * which runs them on IO in the view's scope and shows the no-data view on any exception. Each
 * result is stored by replaceItems as the source for local filtering, then shown by a show* method
 * that sets filterType and appState and swaps the adapter. Typing either searches remotely in
 * SEARCH state or filters locally. Taps lead from categories to podcasts to a feed's episodes to
 * playback, and canGoBack restores the remembered podcast list.
 */
package com.ixrovel.music.fragment.podcast

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvodor.player.services.BackgroundPlayService
import com.velvodor.player.services.ItemType
import com.ixrovel.databinding.PodcastFragmentBinding
import com.ixrovel.music.fragment.podcast.adapter.CategoriesAdapter
import com.ixrovel.music.fragment.podcast.adapter.EpisodesAdapter
import com.ixrovel.music.fragment.podcast.adapter.PodcastsAdapter
import com.ixrovel.music.fragment.podcast.adapter.RecentlyPlayedPodcast
import com.ixrovel.music.fragment.podcast.database.PodcastDatabase
import com.ixrovel.music.fragment.podcast.database.RecentlyPlayedEpisode
import com.ixrovel.themelib.CalmSleepItemDataHolder
import com.ixrovel.themelib.PodcastCategory
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.PodcastFeed
import com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository.PodcastRepository
import com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository.RecentlyPlayedRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Full-screen podcast list opened from the podcast home (PodcastMainFragment) through
 * BaseActivity.showPodcastFragment. The newInstance flags pick what it lists: the podcasts of a
 * category, all categories, music podcasts, recent episodes, the episodes of one feed, the
 * recently played history or a search. Typing in the search box filters the list shown
 * (filterLocalList), or searches the Podcast Index in search mode.
 */
class PodcastFragment : Fragment() {

    /**
     * appState decides whether typing searches remotely and whether back restores a podcast list.
     */
    enum class AppState { CATEGORIES, PODCASTS, EPISODES, RECENTLY_PLAYED, SEARCH }

    companion object {
        fun newInstance(
            isFeatured: Boolean = false,
            cat: String = "",
            isCat: Boolean = false,
            isOpenMusic: Boolean = false,
            isOpenRecentEpisodes: Boolean = false,
            isAll: Boolean = false,
            isEpisodeId: Boolean = false,
            episodeId: Long = 0L,
            fedid: Long = 0L,
            isSerach: Boolean = false,
            isMusic: Boolean = false,
            feedTitle: String = "",
            feedId: Long = 0L
        ): PodcastFragment {
            return PodcastFragment().apply {
                // Each parameter is stored in the arguments bundle under its own key, which
                // loadContent reads back.
                arguments = Bundle().apply {
                    putBoolean("isFeatured", isFeatured)
                    putString("cat", cat)
                    putBoolean("isCat", isCat)
                    putBoolean("isOpenMusic", isOpenMusic)
                    putBoolean("isOpenRecentEpisodes", isOpenRecentEpisodes)
                    putBoolean("isAll", isAll)
                    putBoolean("isEpisodeId", isEpisodeId)
                    putLong("episodeId", episodeId)
                    putLong("fedid", fedid)
                    putBoolean("isSerach", isSerach)
                    putBoolean("isMusic", isMusic)
                    putString("feedTitle", feedTitle)
                    putLong("feedId", feedId)
                }
            }
        }
    }

    private var binding: PodcastFragmentBinding? = null

    val TAG = "PodcastFragment"

    val podcastRepository = PodcastRepository()
    /**
     * Assigned in onViewCreated; using it before that throws, because it is lateinit.
     */
    lateinit var recentlyPlayedRepository: RecentlyPlayedRepository

    /** What the list shows now, unfiltered; filterLocalList searches it. */
    val allItems: MutableList<Any> = ArrayList()

    /** "episode", "podcast" or "category": how filterLocalList casts its result. */
    var filterType = "podcast"
    var selectedFeed: PodcastFeed? = null
    var searchJob: Job? = null
    var episodeJob: Job? = null
    var isExitAdReady = false

    /**
     * Stays PODCASTS until loadContent or a show* method changes it.
     */
    private var appState = AppState.PODCASTS
    /** The podcast list the episodes of one feed were opened from; back returns to it. */
    private var podcastsBeforeEpisodes: List<PodcastFeed>? = null
    /**
     * The title to put back together with podcastsBeforeEpisodes when back is pressed.
     */
    private var headerBeforeEpisodes: String? = null

    fun getBinding(): PodcastFragmentBinding? = binding

    fun setHeaderTitle(title: String) {
        binding?.titleText?.text = title
    }

    fun setAppState(state: AppState) {
        appState = state
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = PodcastFragmentBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recentlyPlayedRepository = RecentlyPlayedRepository(PodcastDatabase.getInstance(requireContext()).recentlyPlayedDao())
        val b = binding ?: return
        b.episodesList.layoutManager = LinearLayoutManager(context)
        b.backButton.setOnClickListener { activity?.onBackPressed() }
        b.normalSearch.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onQueryChanged(s?.toString())
            }
        })
        onViewCreatedExitAd()
        loadContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each show* method returns early on a null binding, so results that arrive after the view
        // is gone do nothing.
        binding = null
    }

    private fun loadContent() {
        val args = arguments ?: Bundle()
        val cat = args.getString("cat", "")
        // The first matching flag wins: isSerach, then isMusic, then isAll with an episode feed,
        // then isAll alone, and so on. For example, isAll with isEpisodeId and fedid 42 opens feed
        // 42, while isAll alone shows the history.
        when {
            // Search mode loads nothing until the user types.
            args.getBoolean("isSerach") -> {
                appState = AppState.SEARCH
                filterType = "podcast"
                setHeaderTitle(getString(com.ixrovel.themelib.R.string.search))
            }
            args.getBoolean("isMusic") -> {
                val title = args.getString("feedTitle", "")
                openFeed(title, args.getLong("feedId"))
            }
            // All three must hold; with fedid 0 the next branch shows the recently played list
            // instead.
            args.getBoolean("isAll") && args.getBoolean("isEpisodeId") && args.getLong("fedid") != 0L ->
                openFeed("", args.getLong("fedid"))
            args.getBoolean("isAll") -> loadRecentlyPlayed()
            args.getBoolean("isOpenRecentEpisodes") -> {
                setHeaderTitle(getString(com.ixrovel.themelib.R.string.podcast_recent_episodes))
                launchLoad {
                    val episodes = podcastRepository.getRecentEpisodes(max = 50)
                    withContext(Dispatchers.Main) { replaceItems(episodes); showEpisodes(episodes, null) }
                }
            }
            args.getBoolean("isOpenMusic") -> {
                setHeaderTitle(getString(com.ixrovel.themelib.R.string.podcast_music))
                launchLoad {
                    val feeds = podcastRepository.musicPodcast(max = 50)
                    withContext(Dispatchers.Main) { replaceItems(feeds); showPodcasts(feeds) }
                }
            }
            args.getBoolean("isCat") -> {
                setHeaderTitle(getString(com.ixrovel.themelib.R.string.calm_categories))
                launchLoad {
                    val categories = podcastRepository.getCategories()
                    withContext(Dispatchers.Main) { replaceItems(categories); showCategories(categories) }
                }
            }
            else -> {
                setHeaderTitle(cat)
                launchLoad {
                    // An empty category loads recent feeds; otherwise podcasts are searched by the
                    // category name.
                    val feeds = if (cat.isEmpty()) podcastRepository.getRecentFeeds(max = 50)
                    else podcastRepository.searchPodcastsByCategory(cat, max = 50)
                    withContext(Dispatchers.Main) { replaceItems(feeds); showPodcasts(feeds) }
                }
            }
        }
    }

    private fun launchLoad(block: suspend () -> Unit): Job {
        // Runs on IO in the view lifecycle scope, so the work is cancelled when the view is
        // destroyed.
        return viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                Log.e(TAG, "Loading failed", e)
                withContext(Dispatchers.Main) { showNoData() }
            }
        }
    }

    private fun onQueryChanged(query: String?) {
        // Cancelling the previous job lets only the latest query's results reach the list.
        searchJob?.cancel()
        searchJob = if (appState == AppState.SEARCH) {
            // A blank query in search mode starts no job, so the last results stay on screen.
            if (query.isNullOrBlank()) null else launchLoad {
                val feeds = podcastRepository.searchPodcastsByCategory(query, max = 50)
                withContext(Dispatchers.Main) { replaceItems(feeds); showPodcasts(feeds) }
            }
        } else {
            // Outside SEARCH state, the query goes to filterLocalList on the Default dispatcher.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { filterLocalList(query) }
        }
    }

    /** Loads the feed, then its episodes (loadEpisodesForPodcast). */
    private fun openFeed(title: String, feedId: Long) {
        // Cancels a previous feed load, so two quick taps cannot show two feeds in turn.
        episodeJob?.cancel()
        episodeJob = launchLoad {
            val feed = podcastRepository.getPodcastByFeedId(feedId)
            // An unknown feed id shows the no-data view and stops.
            if (feed == null) {
                withContext(Dispatchers.Main) { showNoData() }
                return@launchLoad
            }
            withContext(Dispatchers.Main) {
                selectedFeed = feed
                filterType = "episode"
                // An empty title is replaced by the feed's own title; 400 is passed on as it is.
                loadEpisodesForPodcast(title.ifEmpty { feed.title }, feedId, 400, feed)
            }
        }
    }

    private fun loadRecentlyPlayed() {
        setHeaderTitle(getString(com.ixrovel.themelib.R.string.recently_played))
        launchLoad {
            // Reads at most the 100 most recent entries.
            val list = recentlyPlayedRepository.getRecentlyPlayedEpisodesSync(100)
            withContext(Dispatchers.Main) {
                loadRecentlyPlayedEpisodesResult(list)
                loadRecentlyPlayedEpisodesDone()
            }
        }
    }

    /** A fresh list from a load: what the search box filters from now on. */
    private fun replaceItems(items: List<Any>) {
        // Clears and refills the same list object rather than replacing it.
        allItems.clear()
        allItems.addAll(items)
    }

    private fun showNoData() {
        val b = binding ?: return
        b.episodesList.visibility = View.GONE
        b.noDataText.visibility = View.VISIBLE
    }

    private fun showList() {
        val b = binding ?: return
        b.episodesList.visibility = View.VISIBLE
        b.noDataText.visibility = View.GONE
    }

    fun showEpisodes(episodes: List<PodcastEpisode>, feed: PodcastFeed?) {
        val b = binding ?: return
        val ctx = context ?: return
        filterType = "episode"
        appState = AppState.EPISODES
        selectedFeed = feed
        b.episodesText.text = feed?.title ?: ""
        // An empty episode list shows the no-data view but still sets the adapter.
        if (episodes.isEmpty()) showNoData() else showList()
        b.episodesList.adapter = EpisodesAdapter(ctx, episodes, isHome = false, onEpisodeClick = { position ->
            startEpisode(episodes, position)
        })
    }

    fun showPodcasts(feeds: List<PodcastFeed>) {
        val b = binding ?: return
        val ctx = context ?: return
        filterType = "podcast"
        // SEARCH is kept, so typing after results appear still searches remotely.
        if (appState != AppState.SEARCH) appState = AppState.PODCASTS
        if (feeds.isEmpty()) showNoData() else showList()
        // A tap remembers this list and the current header, so canGoBack can return here from the
        // episodes.
        b.episodesList.adapter = PodcastsAdapter(ctx, feeds, onPodcastClick = { feed ->
            podcastsBeforeEpisodes = feeds
            headerBeforeEpisodes = b.titleText.text?.toString()
            openFeed(feed.title, feed.id)
        })
    }

    fun showCategories(categories: List<PodcastCategory>) {
        val b = binding ?: return
        filterType = "category"
        appState = AppState.CATEGORIES
        if (categories.isEmpty()) showNoData() else showList()
        // A category tap saves no back point, so canGoBack does not handle back from those
        // podcasts.
        b.episodesList.adapter = CategoriesAdapter(categories, onCategoryClick = { category ->
            setHeaderTitle(category.name)
            launchLoad {
                val feeds = podcastRepository.searchPodcastsByCategory(category.name, max = 50)
                withContext(Dispatchers.Main) {
                    appState = AppState.PODCASTS
                    replaceItems(feeds)
                    showPodcasts(feeds)
                }
            }
        })
    }

    fun showRecentlyPlayed(list: List<RecentlyPlayedEpisode>) {
        val b = binding ?: return
        // Fills allItems directly, with the same effect as replaceItems.
        allItems.clear()
        allItems.addAll(list)
        filterType = "recent"
        appState = AppState.RECENTLY_PLAYED
        if (list.isEmpty()) showNoData() else showList()
        b.episodesList.adapter = RecentlyPlayedPodcast(
            list.toMutableList(),
            showViewAll = false,
            onEpisodeClick = { episode -> openFeed(episode.podcastTitle, episode.podcastId) },
            onEpisodeRemoved = { episode ->
                launchLoad { removeRecentlyPlayedItem(episode) }
            }
        )
    }

    /** Saves the episode as recently played and plays the list from position in the service. */
    private fun startEpisode(episodes: List<PodcastEpisode>, position: Int) {
        // The recently-played save runs on IO in the fragment's scope and is not awaited before
        // playback starts.
        lifecycleScope.launch(Dispatchers.IO) { playEpisode(episodes, position) }
        // The episode list is handed to CalmSleepItemDataHolder before the service starts, and the
        // service plays it from CURRENTPOSTION with PLAY_ALL.
        CalmSleepItemDataHolder.setFinalFmDataList(episodes)
        val ctx = context ?: return
        Intent(ctx, BackgroundPlayService::class.java).apply {
            action = "action_play"
            putExtra("YOUTUBE_TYPE", ItemType.MEDIA_PLAYING_FM)
            putExtra("CURRENTPOSTION", position)
            putExtra("PLAY_ALL", true)
            ctx.startService(this)
        }
        Intent(ctx, PodcastPlayer::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses a PodcastPlayer already in the task instead of
            // stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(this)
        }
    }

    /**
     * Asked by BaseActivity.onBackPressed: from the episodes of a feed opened out of a podcast
     * list, back returns to that list and the press is consumed (false).
     */
    fun canGoBack(): Boolean {
        val previous = podcastsBeforeEpisodes
        if (appState == AppState.EPISODES && previous != null) {
            // The back point is cleared after use, so a second back press returns true.
            podcastsBeforeEpisodes = null
            headerBeforeEpisodes?.let { setHeaderTitle(it) }
            // A fragment opened in search mode returns to SEARCH, so typing searches remotely
            // again.
            appState = if (arguments?.getBoolean("isSerach") == true) AppState.SEARCH else AppState.PODCASTS
            filterType = "podcast"
            replaceItems(previous)
            showPodcasts(previous)
            return false
        }
        return true
    }
}
