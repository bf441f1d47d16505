/*
 * Podcast home screen. It fills several horizontal and grid lists from a remote repository:
 * trending feeds, music podcasts, the top categories and recent episodes. A recently-played list
 * comes from a local Room-backed repository. Native ads are taken from a shared pool or a backfill
 * container. Clicks are sent to new PodcastFragment instances shown by the host BaseActivity. The
 * nullable binding exists only between onCreateView and onDestroyView, so every UI touch uses safe
 * calls. The two local broadcast receivers registered in onViewCreated are removed in
 * onDestroyView. The ad flags are written by a background coroutine and read on the main thread.
 */
package com.ixrovel.music.podcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.player.services.BackgroundPlayService
import com.velvodor.player.services.ItemType
import com.ixrovel.NativeAdAsBannerBackFillContainer
import com.ixrovel.databinding.FragmentPodcastMainBinding
import com.ixrovel.databinding.LayoutHomeNativeAdBinding
import com.ixrovel.databinding.LayoutHomeSmallNativeAdBinding
import com.ixrovel.music.fragment.podcast.PodcastFragment
import com.ixrovel.music.fragment.podcast.PodcastPlayer
import com.ixrovel.music.fragment.podcast.adapter.CategoriesAdapter
import com.ixrovel.music.fragment.podcast.adapter.EpisodesAdapter
import com.ixrovel.music.fragment.podcast.adapter.PodcastsAdapter
import com.ixrovel.music.fragment.podcast.adapter.RecentlyPlayedPodcast
import com.ixrovel.music.fragment.podcast.adapter.TrendingAdapter
import com.ixrovel.music.fragment.podcast.database.PodcastDatabase
import com.ixrovel.music.fragment.podcast.database.RecentlyPlayedEpisode
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.themelib.CalmSleepItemDataHolder
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.PodcastCategory
import com.ixrovel.themelib.PodcastEpisode
import com.ixrovel.themelib.PodcastFeed
import com.ixrovel.themelib.R
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository.PodcastRepository
import com.ixrovel.themelib.com.rocks.music.fragment.podcast.repository.RecentlyPlayedRepository
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback
import com.ixrovel.themelib.native_ad_pool.NativeAdPool
import com.sdsmdg.harjot.crollerTest.utilities.Utils

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Has only a no-argument constructor; all wiring happens in onCreateView and onViewCreated, and
 * every network-backed section is skipped while the device is offline.
 */
class PodcastMainFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; coroutines or receivers that finish
     * after the view is gone see null and their UI updates become no-ops.
     */
    private var binding: FragmentPodcastMainBinding? = null

    /**
     * Assigned in onCreateView only when a context is available; reading it before then throws
     * UninitializedPropertyAccessException, which the try blocks in loadRecentlyPlayedEpisodes and
     * playEpisode catch.
     */
    private lateinit var recentlyPlayedRepository: RecentlyPlayedRepository
    private val podcastRepository = PodcastRepository()

    private var trendingAdapter: TrendingAdapter? = null

    /**
     * Assigned in setupPodcastsAdapter only inside context?.let; if that never ran, the read when
     * attaching the adapter throws, and loadMusicPodcasts' try swallows it.
     */
    private lateinit var musicAdapter: PodcastsAdapter
    private var categoriesAdapter: CategoriesAdapter? = null
    private var episodesAdapter: EpisodesAdapter? = null

    private val logTag = "PodcastMainFragment"
    /**
     * The ad most recently handed to displayNativeAd; loadPooledAdFallback only displays its ad
     * while this is still null.
     */
    private var nativeAd: NativeAd? = null
    /**
     * When true, displayNativeAd also binds the large layout in nativeAdSecondary; stays false
     * until the remote-config coroutine in onViewCreated overwrites it.
     */
    var newFlowEnabled = false
    /**
     * Reacts only to the "fm_play_notify" action carrying a "play" or "pause" extra. It redraws
     * the recent-episodes list so the rows can show the new playback state, but only when that
     * list currently holds an EpisodesAdapter.
     */
    private val playReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "fm_play_notify") {
                if (intent.hasExtra("play") || intent.hasExtra("pause")) {
                    Log.d("hii_fm_receive", "play: ")
                    if (binding?.newTuple?.recentEpisodesList?.adapter is EpisodesAdapter) {
                        binding?.newTuple?.recentEpisodesList?.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    // Reloads the recently played list when a refresh is broadcast
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "refresh_recent_played") {
                loadRecentlyPlayedEpisodes()
            }
        }
    }

    /**
     * Defaults to 100 and is replaced from remote config in onViewCreated; it is passed through
     * loadNativeAds and displayNativeAd.
     */
    var homeAdDisplayTime = 100L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentPodcastMainBinding.inflate(inflater, container, false)
        context?.let {
            // The database comes from getInstance; its recently-played DAO is the only data source
            // for the recently-played row and for delete requests.
            val database = PodcastDatabase.getInstance(it)
            recentlyPlayedRepository = RecentlyPlayedRepository(database.recentlyPlayedDao())
        }
        // binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        // Both ad containers start hidden. displayNativeAd returns early once the small container
        // is visible, so this reset lets a new ad appear each time the view is recreated.
        binding?.nativeAd?.root?.visibility = View.GONE
        binding?.nativeAdSecondary?.root?.visibility = View.GONE

        // Remote config is read off the main thread. Until it finishes, homeAdDisplayTime and
        // newFlowEnabled keep their defaults (100 and false), so an ad shown earlier by
        // refreshNativeAd in onResume binds only the small layout. Ads load only for non-premium
        // users, and only when the Utils.isShowAdByRcTime check returns false.
        CoroutineScope(Dispatchers.Default).launch {
            homeAdDisplayTime = RemotConfigUtils.getHomeAdDisplayTime(context)
            newFlowEnabled = RemotConfigUtils.isNewFlowEnable(context)
            val isShowAdAfterFiveDay = Utils.isShowAdByRcTime(context, RemotConfigUtils.getRcAdShowTime(context))
            withContext(Dispatchers.Main) {
                if (!ThemeUtils.isPremiumUser() && !isShowAdAfterFiveDay) {
                    loadNativeAds(homeAdDisplayTime)

                }
            }

        }
        // Click listeners are attached before any data arrives; the list tabs work on whatever
        // adapters have been set by then.
        setupTupleClickListeners()
        // Setup RecyclerViews
        setupLayoutManagers()


        // Load content
        loadAllContent()


        // Setup retry button
        binding?.noInternet?.retryButton?.setOnClickListener {
            // Retry runs the full connectivity check and load again. Offline, it just keeps the
            // no-internet panel showing.
            loadAllContent()
        }
        binding?.searchEditText?.setOnClickListener {
            openSearch()
        }
        // Both receivers are registered on the activity's LocalBroadcastManager, so only
        // in-process broadcasts reach them. onDestroyView unregisters them with that same
        // activity.
        try {
            val intentFilter = IntentFilter("fm_play_notify")
            activity?.let { LocalBroadcastManager.getInstance(it).registerReceiver(playReceiver, intentFilter) }
        } catch (e: Exception) {}
        try {
            val refreshFilter = IntentFilter("refresh_recent_played")
            activity?.let { LocalBroadcastManager.getInstance(it).registerReceiver(refreshReceiver, refreshFilter) }
        } catch (e: Exception) {}
    }

    /**
     * Logs the event name, then sends a "podcast_event" analytics event with "clicked_on" set to
     * eventName and "mode" set to online or offline. Nothing is sent when the activity is not
     * alive.
     */
    private fun sendPodcastEvent(eventName: String) {
        try {
            Log.d("Event_log_podcast", "sendEvent:  $eventName")
            if (ThemeUtils.getActivityIsAlive(activity)) {
                // The scope is not tied to the fragment, so the send can finish after the view is
                // destroyed. The connectivity check runs on a background thread when the coroutine
                // starts.
                CoroutineScope(Dispatchers.Default).launch {
                    val networkInfo = if (ThemeUtils.isDeviceOnline(context)) "online" else "offline"
                    NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                        activity,
                        "podcast_event", "clicked_on", eventName, "mode", networkInfo
                    )
                }
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * Same flow as sendPodcastEvent, but the parameter key is "category_name" and the value is the
     * category's name.
     */
    private fun sendCategoryEvent(categoryName: String) {
        try {
            Log.d("Event_log_cat_name", "category_name:  $categoryName")
            if (ThemeUtils.getActivityIsAlive(activity)) {
                CoroutineScope(Dispatchers.Default).launch {
                    val networkInfo = if (ThemeUtils.isDeviceOnline(context)) "online" else "offline"
                    NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                        activity,
                        "podcast_event", "category_name", categoryName, "mode", networkInfo
                    )
                }
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * Each "view all" link logs its own event and opens PodcastFragment in a different mode.
     * Trending opens the featured view, music opens the music list, and categories opens the full
     * category list.
     */
    private fun setupClickListeners() {
        // Hide search results initially
        binding?.searchResultsContainer?.visibility = View.GONE
        binding?.trendingViewAllText?.setOnClickListener {
            sendPodcastEvent("trending_view_all")
            openCategoryFragment(true, "", false)
        }

        binding?.musicViewAllText?.setOnClickListener {
            sendPodcastEvent("music_podcast_view_all")

            openMusicPodcastFragment(true, false)
        }
        binding?.categoriesViewAllText?.setOnClickListener {
            sendPodcastEvent("category_view_all")

            openCategoryFragment(false, "", true)
        }
    }

    /**
     * Online, it shows the data layout and starts five independent loads. Offline, it swaps in the
     * no-internet panel and loads nothing, so the sections keep whatever adapters they already
     * had.
     */
    fun loadAllContent() {
        if (Connectivity.isConnected(context)) {
            binding?.noInternet?.root?.visibility = View.GONE
            binding?.dataLayout?.visibility = View.VISIBLE
            loadTrendingData()
            loadMusicPodcasts()
            loadCategories()
            loadRecentEpisodes()
            loadRecentlyPlayedEpisodes()
        } else {
            binding?.noInternet?.root?.visibility = View.VISIBLE
            binding?.dataLayout?.visibility = View.GONE
        }
    }

    /**
     * One-span horizontal GridLayoutManagers make single scrolling rows. The search list is
     * vertical, and categories use a three-column vertical staggered grid. All except the
     * recent-episodes list share scrollListener.
     */
    fun setupLayoutManagers() {

        binding?.newTuple?.recentPlayedList?.layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)

        // scrollListener is a property declared lower down, but it is initialised when the
        // fragment is constructed, so it already exists when onViewCreated calls this method.
        binding?.newTuple?.recentPlayedList?.addOnScrollListener(scrollListener)

        binding?.trendingList?.layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)

        binding?.trendingList?.addOnScrollListener(scrollListener)

        binding?.searchResultsList?.layoutManager =
            LinearLayoutManager(context)

        binding?.searchResultsList?.addOnScrollListener(scrollListener)
        binding?.popularLocationList?.layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        binding?.popularLocationList?.addOnScrollListener(scrollListener)
        binding?.categoriesList?.layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        binding?.categoriesList?.addOnScrollListener(scrollListener)

        // If the fragment has no context, the layout manager set here is null.
        binding?.newTuple?.recentEpisodesList?.layoutManager =
            context?.let { GridLayoutManager(it, 1, GridLayoutManager.HORIZONTAL, false) }
    }

    /**
     * Asks for trending feeds with max = 10 and hoursAgo = 24. The coroutine is tied to the view
     * lifecycle, so it is cancelled when the view is destroyed. Any error leaves the row empty.
     */
    private fun loadTrendingData() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = podcastRepository.getTrendingFeeds(max = 10, hoursAgo = 24)
                setupTrendingAdapter(response.feeds)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Unlike the other loaders, this uses the fragment's lifecycleScope, which lives longer than
     * the view. A late result then meets a null binding, and its adapter is not attached.
     */
    private fun loadMusicPodcasts() {
        lifecycleScope.launch {
            try {
                val response = podcastRepository.musicPodcast(5)
                setupPodcastsAdapter(response)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A null category list skips the row entirely. take(6) keeps the first six, or all of them
     * when fewer come back.
     */
    private fun loadCategories() {
        viewLifecycleOwner.lifecycleScope.launch {

            try {
                podcastRepository.getCategories()?.let {
                    val topCategories = it.take(6)
                    setupCategoriesAdapter(topCategories)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Requests five recent episodes; a failure leaves the recent-episodes list without an adapter.
     */
    private fun loadRecentEpisodes() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = podcastRepository.getRecentEpisodes(5)
                setupEpisodesAdapter(response)
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Runs on every onResume and on each "refresh_recent_played" broadcast, as well as from
     * loadAllContent. A first display can therefore query the database twice, once from
     * onViewCreated and once from onResume.
     */
    private fun loadRecentlyPlayedEpisodes() {
        // Use Default dispatcher for DB op
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // Perform DB fetch synchronously on background thread
                val items = recentlyPlayedRepository.getRecentlyPlayedEpisodesSync(10)

                // Update UI Main
                withContext(Dispatchers.Main) {
                    setupRecentlyPlayedRecyclerView(items)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * On any scroll state change, asks the fragment root and its ancestors not to intercept touch
     * events. This keeps a horizontal drag inside the nested list instead of letting a parent take
     * it.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            binding?.root?.requestDisallowInterceptTouchEvent(true)
        }
    }


    /**
     * Starts one pool load at most. It returns when there is no context or the pool is already
     * loading. The ad unit id comes from remote config and falls back to the string resource when
     * that returns null.
     */
    private fun loadNewAdsToPool() {
        Log.d("hii_native_ad_added", "loadNewAdsToPool: start")
        val context = context ?: return
        if (NativeAdPool.getInstance().isLoading()) {
            return
        }

        val adUnitId = RemotConfigUtils.getNative_ad_non_listing_id(context)
            ?: context.getString(R.string.music_native_ad_unit_new)

        activity?.let {
            NativeAdPool.getInstance().loadPoolNativeAd(it, adUnitId,object : CustomNativeAdLoadCallback() {
                // A newly loaded ad is offered to displayNativeAd, which ignores it if an ad is
                // already showing. The broadcast is sent either way.
                override fun onAdLoaded(unifiedNativeAd: NativeAd) {
                    Log.d("hii_native_ad_added", "sugessted fragment added: ")
                    displayNativeAd(unifiedNativeAd, homeAdDisplayTime)
                    ThemeUtils.sendNativeAdBroadCast(activity)}

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                }
            })
        }
    }

    /**
     * Fills the large layout: headline, body, call to action, icon and AdChoices. The view is
     * registered with the ad in both branches; video ads show the MediaView and hide the icon. It
     * returns early when the binding is null.
     */
    fun bindLargeNativeAd(binding: LayoutHomeNativeAdBinding?, nativeAd: NativeAd) {
        val unifiedNativeAdView = binding?.nativeAdView ?: return
        // The pool ad fetched here is only used in the log line; every view is bound from the
        // nativeAd parameter.
        val adCheckAd = NativeAdPool.getInstance().getAd()
        Log.d("ad_check", "displayNativeAd podcast fragment: ${adCheckAd ?: nativeAd}")
        val titleView = binding.adTitle
        val bodyView = binding.body
        val callToActionView: TextView = binding.callToAction
        val mediaView: MediaView = binding.adMedia

        val iconView = binding.appIcon
        titleView.text = nativeAd.headline
        bodyView.text = nativeAd.body
        callToActionView.text = nativeAd.callToAction


        callToActionView.isClickable = true

        unifiedNativeAdView.setHeadlineView(titleView)
        unifiedNativeAdView.setBodyView(bodyView)
        unifiedNativeAdView.setCallToActionView(callToActionView)


        unifiedNativeAdView.setIconView(iconView)
        val adChoicesView: AdChoicesView = binding.adChoices
        unifiedNativeAdView.setAdChoicesView(adChoicesView)
        val hasVideo = nativeAd.mediaContent?.hasVideoContent == true

        if (hasVideo) {
            mediaView.visibility = View.VISIBLE
            iconView.visibility = View.GONE
            unifiedNativeAdView.registerNativeAd(nativeAd, mediaView)
            // Posted so it runs after layout, when mediaView.width is non-zero; before layout the
            // width is 0 and adjustMediaViewHeight would skip the resize.
            mediaView.post { adjustMediaViewHeight(mediaView, nativeAd) }
        } else {
            mediaView.visibility = View.GONE
            bindAdIcon(iconView, nativeAd)
            unifiedNativeAdView.registerNativeAd(nativeAd, mediaView)
        }
    }

    /**
     * Small layout: the MediaView is always hidden and only the icon represents the ad, whatever
     * its media content.
     */
    fun bindSmallNativeAd(binding: LayoutHomeSmallNativeAdBinding?, nativeAd: NativeAd) {
        val unifiedNativeAdView = binding?.nativeAdView ?: return
        val titleView = binding.adTitle
        val bodyView = binding.body
        val callToActionView: Button = binding.callToAction
        val mediaView: MediaView = binding.adMedia
        val iconView = binding.appIcon
        titleView.text = nativeAd.headline
        bodyView.text = nativeAd.body
        callToActionView.text = nativeAd.callToAction


        callToActionView.isClickable = true

        unifiedNativeAdView.setHeadlineView(titleView)
        unifiedNativeAdView.setBodyView(bodyView)
        unifiedNativeAdView.setCallToActionView(callToActionView)


        unifiedNativeAdView.setIconView(iconView)
        val adChoicesView: AdChoicesView = binding.adChoices
        unifiedNativeAdView.setAdChoicesView(adChoicesView)
        mediaView.visibility = View.GONE
        bindAdIcon(iconView, nativeAd)
        unifiedNativeAdView.registerNativeAd(nativeAd, mediaView)

    }

    /**
     * The icon is shown only when the ad supplies one; otherwise the view is collapsed with GONE
     * so it takes no space.
     */
    fun bindAdIcon(iconView: ImageView?, nativeAd: NativeAd) {
        if (nativeAd.icon != null) {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageDrawable(nativeAd.icon?.drawable)
        } else {
            iconView?.visibility = View.GONE
        }
    }

    /**
     * An empty list hides the "recently played" tab and its divider, so the user cannot switch to
     * an empty list. A non-empty list builds a fresh adapter on every call.
     */
    private fun setupRecentlyPlayedRecyclerView(items: List<RecentlyPlayedEpisode>) {
        Log.d("hii_rv_uijnn", "setupRecentlyPlayedPodcastsRecyclerView: ${items.size}")
        if (items.isEmpty()) {
            binding?.newTuple?.divider?.visibility = View.GONE
            binding?.newTuple?.recentlyPlayedPodcast?.visibility = View.GONE
            return
        }
        binding?.newTuple?.recentlyPlayedPodcast?.visibility = View.VISIBLE
        binding?.newTuple?.divider?.visibility = View.VISIBLE

        // The three callbacks handle row clicks, deletes, and a request to open the full episode
        // list.
        val adapter = RecentlyPlayedPodcast(
            items as MutableList<RecentlyPlayedEpisode>,
            true,
            { episode ->
                handleRecentlyPlayedClick(episode)
            },
            { episode ->
                deleteRecentlyPlayed(episode)
            },
            {
                openAllEpisodes()
            },
        )
        binding?.newTuple?.recentPlayedList?.adapter = adapter
    }


    /**
     * The category event is logged even when offline; only the navigation needs a connection.
     * Nothing happens when the fragment has no context.
     */
    private fun handleCategoryClick(category: PodcastCategory) {
        context?.let {
            sendCategoryEvent(category.name)
            if (Connectivity.isConnected(it)) {
                openCategory(category)
            } else {
                Toasty.error(it, getString(R.string.no_internet_connect)).show()
            }
        }
    }


    /**
     * The context passed in is the one captured when PodcastsAdapter was created.
     */
    private fun handlePodcastClick(context: Context, podcast: PodcastFeed) {
        sendPodcastEvent("music_podcast")
        if (Connectivity.isConnected(context)) {
            openPodcastFeed(podcast)
        } else {
            Toasty.error(context, getString(R.string.no_internet_connect)).show()
        }
    }
    /**
     * position indexes into the same episodes list the adapter was built with, and that list goes
     * to playback unchanged.
     */
    private fun handleEpisodeClick(episodes: List<PodcastEpisode>, position: Int) {
        context?.let {
            sendPodcastEvent("recent_episodes")
            if (Connectivity.isConnected(it)) {
                playEpisode(episodes, position)
            } else {
                Toasty.error(it, getString(R.string.no_internet_connect)).show()
            }
        }
    }

    private fun openEpisodesList() {
        openMusicPodcastFragment(isOpenCategory = false, isOpenRecentEpisodes = true)
    }


    // -------------------- Episode Playback --------------------

    private fun playEpisode(episodes: List<PodcastEpisode>, episodepos: Int) {
        // The recently-played save runs in the background and does not block playback.
        // startPlayback is called right after launch, so playback starts whether or not the save
        // succeeds. The save is skipped when no podcast matches the feedId.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                // An out-of-range position throws here; the catch logs it. startPlayback still
                // runs with that same position.
                val episode = episodes[episodepos]
                val podcast =
                    podcastRepository.getPodcastByFeedId(episode.feedId)

                // ✅ Add to recently played
                if (podcast != null) recentlyPlayedRepository.addOrUpdateEpisode(episode, podcast)

            } catch (e: Exception) {
                Log.e(logTag, "Error saving to recently played", e)
            }
        }
        startPlayback(episodes, episodepos)
    }

    private fun startPlayback(episodes: List<PodcastEpisode>, episodepos: Int) {
        try {
            // The whole episode list goes to the shared holder. Only the start position and flags
            // travel in the service intent.
            CalmSleepItemDataHolder.setFinalFmDataList(episodes)

            Intent(
                context,
                BackgroundPlayService::class.java
            ).apply {
                action = "action_play"
                putExtra(
                    "YOUTUBE_TYPE",
                    ItemType.MEDIA_PLAYING_FM
                )
                putExtra("CURRENTPOSTION", episodepos)
                putExtra("PLAY_ALL", true)
                context?.startService(this)
            }

            Intent(context, PodcastPlayer::class.java).apply {
                // With CLEAR_TOP and SINGLE_TOP, an existing PodcastPlayer in the task is brought
                // to the front and receives the intent, rather than a second copy being created.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                activity?.startActivity(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Tries sources in order. First a pool ad: it is shown, and the pool is topped up while below
     * ThemeUtils.nativeAdPoolCount. Next a ready backfill ad: it is shown, the pool is topped up
     * while below 2, and another backfill is preloaded. Otherwise both loads start, unless the
     * pool is already loading.
     */
    fun loadNativeAds(nativeAdDisplayTime:Long) {
        try {
            Log.d("hii_native_ad_podcast_main", "sugessted fragment: pool ad ")
            val sharedInstance = NativeAdPool.getInstance()
            val pooledAd = sharedInstance.getAd()
            if (pooledAd != null) {
                Log.d("hii_native_ad", "sugessted fragment: pool ad ")
                displayNativeAd(pooledAd,nativeAdDisplayTime)
                if (sharedInstance.size() < ThemeUtils.nativeAdPoolCount && !sharedInstance.isLoading()) {
                    loadNewAdsToPool()
                }
                return
            }
            val backfillNativeAd = NativeAdAsBannerBackFillContainer
            val loadedNativeAd = backfillNativeAd.loadedNativeAd

            if (loadedNativeAd != null) {
                Log.d("hii_native_ad", "sugessted fragment: backfillNativeAd ad ")
                displayNativeAd(loadedNativeAd,nativeAdDisplayTime)
                if (sharedInstance.size() < 2 && !sharedInstance.isLoading()) {
                    loadNewAdsToPool()
                }

                backfillNativeAd.preloadNativeAd(context){
                    doNothing()
                }
                return
            }
            if (!sharedInstance.isLoading()) {
                loadNewAdsToPool()
                // With both sources empty, two loads run at once. If the backfill finishes first,
                // its callback shows that ad. If the pool ad arrives first, it is shown, and the
                // later backfill is dropped because nativeAd is then set.
                backfillNativeAd.preloadNativeAd(context){
                    loadPooledAdFallback(nativeAdDisplayTime)
                }

            }


        } catch (ex: Exception) {
            Log.e("loadNativeAds", "Error: ${ex.message}")
        }
    }

    /**
     * Preload callback used when an ad is already on screen, so a finished backfill preload is not
     * displayed.
     */
    private fun doNothing() {

    }
    /**
     * Reads the backfill container, not the pool, and displays its ad only if this fragment has
     * never displayed one (nativeAd still null).
     */
    private fun loadPooledAdFallback(nativeAdDisplayTime: Long) {

        val backfillAd = NativeAdAsBannerBackFillContainer.loadedNativeAd
        if (backfillAd != null) {
            Log.d("hii_native_ad", "sugessted fragment: aftere load ad ")
            if (nativeAd == null) {
                displayNativeAd(backfillAd,nativeAdDisplayTime)
            }
        }
    }

    /**
     * First ad wins: once the small container is visible, later ads are ignored until the view is
     * recreated. A null ad does nothing. If binding throws, the error is logged and the container
     * stays visible.
     */
    private fun displayNativeAd(nativeAd: NativeAd?,nativeAdDisplayTime: Long) {
        Log.d(
            "hii_native_ad_userVisible",
            "display ${nativeAd} ${this.nativeAd}  "
        )
        if (nativeAd != null) {
            if (binding?.nativeAd?.root?.visibility == View.VISIBLE)
                return
            this.nativeAd = nativeAd
            binding?.nativeAd?.root?.visibility = View.VISIBLE
            if(newFlowEnabled)
                // For the secondary slot only the inner nativeAdView is made visible, not the
                // container root.
                binding?.nativeAdSecondary?.nativeAdView?.visibility = View.VISIBLE
            try {
                bindSmallNativeAd(binding?.nativeAd, nativeAd)
                if(newFlowEnabled)
                    bindLargeNativeAd(binding?.nativeAdSecondary, nativeAd)
            } catch (e: Exception) {
                Log.e("hii_native_ad_userVisible", "Error displaying ad: ${e.message}")
            }
        }
    }
    /**
     * Sets the height from the width and the media's aspect ratio. For example, a width of 1080
     * with a ratio of 1.7777778 gives 607.5, which truncates to 607. An unknown ratio, read as 0,
     * or a width of 0 leaves the height unchanged.
     */
    private fun adjustMediaViewHeight(mediaView: com.google.android.libraries.ads.mobile.sdk.nativead.MediaView, ad: NativeAd) {
        val screenWidth = mediaView.width
        val aspectRatio = ad.mediaContent?.aspectRatio ?: 0f
        Log.d("NativeAd", "📐 W: $screenWidth | aspect: $aspectRatio")

        if (aspectRatio > 0 && screenWidth > 0) {
            val adjustedHeight = (screenWidth / aspectRatio).toInt()
            val layoutParams = mediaView.layoutParams

            layoutParams.height = adjustedHeight
            mediaView.layoutParams = layoutParams
            mediaView.requestLayout()

            Log.d("NativeAd", "📐 Adjusted H: $adjustedHeight")
        }
    }


    /**
     * Passes the episode's podcastId, not its episodeId, to removeItemFromDB. The list shown here
     * is not reloaded after the delete.
     */
    private fun deleteRecentlyPlayed(episode: RecentlyPlayedEpisode) {
        // Safe delete using Default scope
        CoroutineScope(Dispatchers.Default).launch {
            recentlyPlayedRepository.removeItemFromDB(episode.podcastId)
        }
    }

    /**
     * A new adapter replaces any previous one every time the categories load.
     */
    private fun setupCategoriesAdapter(categoryList: List<PodcastCategory>) {
        categoriesAdapter = CategoriesAdapter(
            categoryList,
            onCategoryClick = { category ->
                handleCategoryClick(category)
            }
        )
        binding?.categoriesList?.adapter = categoriesAdapter
    }

    /**
     * Trending clicks go through handleTrendingClick, which logs the event and checks connectivity
     * before opening the feed.
     */
    fun setupTrendingAdapter(trendingFeeds: List<PodcastFeed>) {
        trendingAdapter = TrendingAdapter(
            podcasts = trendingFeeds,
            onPodcastClick = { podcast ->
                handleTrendingClick(podcast)
            }
        )

        binding?.trendingList?.adapter = trendingAdapter
    }

    /**
     * isGrid is true for the home layout. Clicks carry the context captured here into
     * handlePodcastClick.
     */
    fun setupPodcastsAdapter(podcasts: List<PodcastFeed>) {
        context?.let {
            musicAdapter = PodcastsAdapter(
                it, podcasts, isGrid = true,
                onPodcastClick = { podcast ->
                    handlePodcastClick(it, podcast)
                }
            )
        }
        binding?.popularLocationList?.adapter = musicAdapter
    }

    private fun handleTrendingClick(podcast: PodcastFeed) {
        context?.let {
            sendPodcastEvent("trending")
            if (Connectivity.isConnected(it)) {
                openPodcastFeed(podcast)
            } else {
                Toasty.error(it, getString(R.string.no_internet_connect)).show()
            }
        }
    }

    /**
     * context!! throws if the fragment is detached when the load finishes; loadRecentEpisodes' try
     * swallows that. isHome is true because the adapter sits on the home screen.
     */
    fun setupEpisodesAdapter(episodes: List<PodcastEpisode>) {
        episodesAdapter = EpisodesAdapter(
            context!!,
            episodes,
            isHome = true,
            onEpisodeClick = { position ->
                handleEpisodeClick(episodes, position)
            },
            openEpisodesList = {
                openEpisodesList()
            }
        )
        binding?.newTuple?.recentEpisodesList?.adapter = episodesAdapter
    }

    /**
     * The two tabs toggle which list is visible. The selected tab's label turns red; the other
     * takes the theme's textcolorprimarycustom colour, resolved through a TypedValue.
     */
    fun setupTupleClickListeners() {
        // --- Recent Episode Tuple Click ---
        binding?.newTuple?.recentlyPlayedEpisode?.setOnClickListener {
            sendPodcastEvent("recently_episode_tuple")
            context?.let {

                binding?.newTuple?.recentText?.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.red
                    )
                )
                val typed = TypedValue()
                // 2. Resolve the attribute and store result in the TypedValue object
                it.theme?.resolveAttribute(R.attr.textcolorprimarycustom, typed, true)
                // 3. Extract color integer and apply to TextView
                binding?.newTuple?.historyText?.setTextColor(typed.data)
            }
            binding?.newTuple?.recentEpisodesList?.visibility = View.VISIBLE
            binding?.newTuple?.recentPlayedList?.visibility = View.GONE
        }
        binding?.newTuple?.recentlyPlayedPodcast?.setOnClickListener {
            sendPodcastEvent("recently_played_tuple")
            context?.let {

                binding?.newTuple?.historyText?.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.red
                    )
                )
                val typed = TypedValue()
                // 2. Resolve the attribute and store result in the TypedValue object
                it.theme?.resolveAttribute(R.attr.textcolorprimarycustom, typed, true)
                // 3. Extract color integer and apply to TextView
                binding?.newTuple?.recentText?.setTextColor(typed.data)
            }
            binding?.newTuple?.recentEpisodesList?.visibility = View.GONE
            binding?.newTuple?.recentPlayedList?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens PodcastFragment by category name, with neither the featured nor the full-category flag
     * set.
     */
    fun openCategory(category: PodcastCategory) {
        openCategoryFragment(false, category.name, false)
    }

    /**
     * The feed's title and id are all the detail screen receives.
     */
    fun openPodcastFeed(feed: PodcastFeed) {
        openPodcastDetail(feed.title, feed.id)
    }

    /**
     * All category and "view all" navigation goes through here. Trending view-all passes
     * isOpenFeatured = true; categories view-all passes isOpenCat = true.
     */
    fun openCategoryFragment(isOpenFeatured: Boolean, cat: String, isOpenCat: Boolean) {
        val podcastFragment = PodcastFragment.newInstance(
            isFeatured = isOpenFeatured,
            cat = cat,
            isCat = isOpenCat
        )
        openFragment(podcastFragment)
    }

    /**
     * isOpenCategory is passed through as isOpenMusic: the music "view all" link sets it, and the
     * episode list opener sets only isOpenRecentEpisodes.
     */
    fun openMusicPodcastFragment(isOpenCategory: Boolean, isOpenRecentEpisodes: Boolean) {

        val podcastFragment = PodcastFragment.newInstance(
            isOpenMusic = isOpenCategory,
            isOpenRecentEpisodes = isOpenRecentEpisodes
        )
        openFragment(podcastFragment)
    }

    /**
     * Opens the all-episodes view focused on one episode, identified by feed id and episode id.
     */
    fun openRecentEpisode(fedid: Long, episodeId: Long) {


        val podcastFragment = PodcastFragment.newInstance(
            isAll = true,
            isEpisodeId = true,
            episodeId = episodeId,
            fedid = fedid
        )
        openFragment(podcastFragment)
    }


    /**
     * Unlike the other click handlers, this navigates without checking connectivity.
     */
    private fun handleRecentlyPlayedClick(item: RecentlyPlayedEpisode) {
        sendPodcastEvent("recently_played")
        openRecentEpisode(item.podcastId, item.episodeId)
    }

    /**
     * Same all-episodes mode as openRecentEpisode, but without an episode or feed id.
     */
    fun openAllEpisodes() {
        val podcastFragment = PodcastFragment.newInstance(
            isAll = true,
            isEpisodeId = true
        )
        openFragment(podcastFragment)
    }

    /**
     * The search event is logged even when offline; the search screen only opens with a
     * connection.
     */
    fun openSearch() {
        sendPodcastEvent("search")
        context?.let {
            if (Connectivity.isConnected(it)) {
                val podcastFragment = PodcastFragment.newInstance(
                    isSerach = true
                )
                openFragment(podcastFragment)
            } else {
                Toasty.error(it, getString(R.string.no_internet_connect)).show()
            }
        }
    }

    /**
     * Opens the music mode of PodcastFragment for a single feed. Offline, a toast is shown
     * instead.
     */
    fun openPodcastDetail(title: String, feedId: Long) {
        context?.let {

            if (Connectivity.isConnected(it)) {
                val podcastFragment = PodcastFragment.newInstance(
                    isMusic = true,
                    feedTitle = title,
                    feedId = feedId
                )
                openFragment(podcastFragment)
            } else {
                Toasty.error(it, getString(R.string.no_internet_connect)).show()
            }
        }
    }

    /**
     * Navigation only happens when the fragment's context is a BaseActivity; otherwise the call
     * silently does nothing.
     */
    fun openFragment(podcastFragment: PodcastFragment) {
        (context as? BaseActivity)?.showPodcastFragment(podcastFragment)
    }


    /**
     * Each resume re-offers a pooled or backfill ad, reloads recently played and redraws recent
     * episodes. This picks up playback changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        Log.d("on_resume_log", "podcast main Fragment  ")


        if (isAdded && ThemeUtils.getActivityIsAlive(activity)) {
            refreshNativeAd()
            loadRecentlyPlayedEpisodes()
            if (binding?.newTuple?.recentEpisodesList?.adapter is EpisodesAdapter) {
                binding?.newTuple?.recentEpisodesList?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only reads ads that are already loaded: the pool first, then the backfill. It never starts a
     * load, and it skips only premium users, without the remote-config timing check used in
     * onViewCreated.
     */
    fun refreshNativeAd() {
        Log.d("hii_native_ad_userVisible", "refreshData should called  ")
        if (ThemeUtils.isPremiumUser())
            return
        val pooledAd = NativeAdPool.getInstance().getAd()
        if (pooledAd != null) {
            Log.d("hii_native_ad_userVisible", "pooledAd ")
            displayNativeAd(pooledAd,homeAdDisplayTime)
        } else {
            val backfillNativeAd = NativeAdAsBannerBackFillContainer
            if (backfillNativeAd.loadedNativeAd != null)
                displayNativeAd(
                    backfillNativeAd.loadedNativeAd,homeAdDisplayTime
                )
        }
    }

    /**
     * binding is cleared before the receivers are unregistered; a broadcast delivered in between
     * finds a null binding and does nothing. Any failure while unregistering is swallowed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        try {
            activity?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(playReceiver) }
        } catch (e: Throwable) { }
        try {
            activity?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshReceiver) }
        } catch (e: Throwable) { }
    }
}
