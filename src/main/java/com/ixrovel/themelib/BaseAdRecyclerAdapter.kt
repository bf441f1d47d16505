/*
 * Wraps a subclass's item list in a RecyclerView adapter that inserts native or medium-rectangle
 * banner ad rows at fixed intervals. Construction starts a background check of premium status and
 * remote config. Then checkAdShowConditions and loadAdsWithStrategy load banners and pick a native
 * source: the shared pool, the backfill container, or a banner fallback. getItemCount,
 * getItemViewType, getActualItemPosition and bindBannerAd share one layout rule: the first ad goes
 * at position 2 (position 1 for forWidget or forCsdiFragment lists), then one every
 * adDisplayFrequency rows. Ad rows appear only when shouldShowAds and adsLoaded are both true.
 * Subclasses supply item holders through onCreateItemViewHolder and onBindItemViewHolder.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.NativeAdAsBannerBackFillContainer
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback
import com.ixrovel.themelib.native_ad_pool.NativeAdPool
import com.sdsmdg.harjot.crollerTest.utilities.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The adapter is typed on RecyclerView.ViewHolder rather than VH because ad holders are mixed into
 * the same list; item holders are cast back to VH in onBindViewHolder.
 */
abstract class BaseAdRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(
    items: List<T>,
    val mContext: Context,
    private var enableAds: Boolean = true,
    private var forWidget: Boolean = false,
    private var forGrid: Boolean = false,
    private var forCsdiFragment: Boolean = false,
    private var formCalm: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter is private, so the list changes only through updateItems, which always follows
     * the swap with a full refresh.
     */
    var items: List<T> = items
        private set

    /**
     * This is the same singleton that loadAdsWithFallback reaches through
     * NativeAdPool.getInstance(), so ads added here are visible there and the reverse.
     */
    val nativeAdPool = NativeAdPool.getInstance()

    companion object {
        private const val TAG = "BaseAdAdapter"
        // Every item row reports VIEW_TYPE_ITEM, so onCreateItemViewHolder always receives 0,
        // while 1 and 2 are routed to the ad holders in onCreateViewHolder.
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_NATIVE_AD = 1
        const val VIEW_TYPE_BANNER_AD = 2
    }

    // Configuration
    private var adDisplayFrequency = 10

    /**
     * adDisplayFrequency is the stride between ad rows counting the ad itself, and
     * actualDisplayFrequency is the number of item rows between two ads. loadRemoteConfigValues
     * keeps adDisplayFrequency equal to actualDisplayFrequency + 1, so a remote value of 9 gives
     * an ad every 10 rows.
     */
    private var actualDisplayFrequency = adDisplayFrequency - 1
    private var adLoadCount = 1
    /**
     * After loadRemoteConfigValues these two flags are opposites. A failed pool load later forces
     * bannerAdEnabled to true without clearing nativeAdEnabled.
     */
    private var nativeAdEnabled = true
    private var bannerAdEnabled = true
    /**
     * Values under 100 ms make displayBannerAd and notifyAdLoad refresh at once; larger values
     * delay the refresh on the main looper by this many milliseconds.
     */
    var adDisplayDelayTime = 0L

    private var nativeAdUnitId: String? = null
    private var bannerAdUnitId: String? = null
    /**
     * Values 1 and 2 select the larger native layouts in createNativeAdViewHolder and an extra
     * media binding in bindNativeAd; any other value uses the default pod layout.
     */
    private var showNativeAdLayout: Long = 0

    // State
    @JvmField
    public var adsLoaded = false
    /**
     * Set by initializeAds and checkAdShowConditions. It is combined with adsLoaded in every
     * position calculation, so ads can be switched off here without touching the load state.
     */
    internal var shouldShowAds = false
    /**
     * Guards loadAdsWithStrategy, loadNativeAdsToPool and loadRectangularBanner against
     * overlapping loads. The pool callbacks and loadRectangularBanner clear it.
     */
    private var isLoadingAds = false
    var enable_by_rc = false
    /**
     * While true, every ad slot reports VIEW_TYPE_BANNER_AD instead of VIEW_TYPE_NATIVE_AD, so one
     * flag switches all ad rows at once.
     */
    var toShowBannerNow = false
    /**
     * Becomes true on the first successful banner load. After that, loadBannerAd only redraws, and
     * displayBannerAd may set adsLoaded.
     */
    var bannerLoaded = false

    init {
        initializeAds()
        // initializeAds only launches a coroutine, so this assignment takes effect immediately.
        // checkAdShowConditions later overwrites it with the remote-config display time.
        adDisplayDelayTime = 100L
    }

    // AdMob Banner Ads
    internal val bannerAdItems = ArrayList<AdView>()

    /**
     * Initialize ads configuration
     */
    private fun initializeAds() {
        // The scope is not tied to any lifecycle, so this work continues even if the adapter is
        // dropped before remote config answers.
        CoroutineScope(Dispatchers.IO).launch {
            val isEnable = RemotConfigUtils.isNewFlowEnable(mContext)
            // Any one of these conditions disables ads for this adapter: ads disabled in the
            // constructor, a premium user, or the new flow switched off remotely. The frequency
            // and unit-id fields then keep their defaults.
            if (!enableAds || ThemeUtils.isPremiumUser() || !isEnable) {
                shouldShowAds = false
                return@launch
            }

            // Load remote config values
            loadRemoteConfigValues()

            // The hop to Main is immediate, because checkAdShowConditions moves the time check
            // back to IO itself and returns to Main only to set state and start loading.
            withContext(Dispatchers.Main) {
               checkAdShowConditions()
            }
        }
    }

    internal fun checkAdShowConditions(){
        CoroutineScope(Dispatchers.IO).launch {
            // The remote-config show time is passed to Utils.isShowAdByRcTime. Ads load only when
            // that check and a second premium check both pass.
            val timeCheck = Utils.isShowAdByRcTime(
                mContext,
                RemotConfigUtils.getRcAdShowTime(mContext)
            )
            adDisplayDelayTime = RemotConfigUtils.getHomeAdDisplayTime(mContext)
            withContext(Dispatchers.Main) {
                shouldShowAds = !ThemeUtils.isPremiumUser() && timeCheck
                if (shouldShowAds) {
                    loadAdsWithStrategy()
                }
            }
        }
    }

    /**
     * Load remote config values
     */
    private fun loadRemoteConfigValues() {
        try {
            // Widget lists and all other lists read separate remote frequencies. Either way, the
            // remote value counts the items between ads and the stride adds one for the ad row.
            if (forWidget) {
                actualDisplayFrequency = RemotConfigUtils.getWidgetNativeAdsFrequencyValue(mContext)
                adDisplayFrequency = actualDisplayFrequency + 1
            } else {
                actualDisplayFrequency =
                    RemotConfigUtils.getPodcastNativeAdsFrequencyValue(mContext)
                adDisplayFrequency = actualDisplayFrequency + 1
            }
            adLoadCount = RemotConfigUtils.getNativeLoadAdFrequencyValue(mContext)
            // When remote config returns null, the unit ids fall back to the string resources
            // bundled with the library.
            nativeAdUnitId = RemotConfigUtils.getNative_ad_unit_id(mContext) ?: mContext.getString(
                R.string.music_native_ad_unit_new
            )
            bannerAdUnitId = RemotConfigUtils.getBanner_ad_unit_id(mContext) ?: mContext.getString(
                R.string.music_banner_ad_unit_new
            )
            showNativeAdLayout = RemotConfigUtils.showNewNativeAdView(mContext)

            // Remote config picks exactly one ad kind for the list. Native true means banner
            // false, and the reverse.
            nativeAdEnabled = RemotConfigUtils.getPodcastListNativeAdType(mContext)
            bannerAdEnabled = !nativeAdEnabled

            Log.d(
                TAG,
                "RC Values - Freq: $adDisplayFrequency, Count: $adLoadCount, Native: $nativeAdEnabled, Banner: $bannerAdEnabled"
            )

        } catch (e: Exception) {
            // A failure part-way keeps whatever was assigned before it. nativeAdUnitId can stay
            // null, which loadNativeAdsToPool dereferences with !!.
            Log.e(TAG, "Error loading RC values: ${e.message}")
        }
    }

    /**
     * Main ad loading strategy
     */
    internal fun loadAdsWithStrategy() {
        // Returns early while any pool load or banner display is marked in progress, so repeated
        // calls do not stack requests.
        if (isLoadingAds) return

        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here.
        RemotConfigUtils.shouldLoadNativeAdsInBackground(
            mContext as Activity,
            mContext,
            object : RemotConfigUtils.BooleanCallback {
                override fun onResult(result: Boolean) {
                    Log.d("l_n_base_ad_adapter", "shouldLoadNativeAdsInBackground:1  $result")
                    enable_by_rc = result
                    if (result) {
                        // Banners are requested whenever the remote check passes, even when native
                        // ads are chosen. That lets the banner fallback later reuse already loaded
                        // AdViews.
                        loadBannerAd(
                            mContext,
                            bannerAdUnitId ?: mContext.getString(R.string.music_banner_ad_unit_new)
                        )
                        loadAdsWithFallback()
                    }
                }
            })
    }

    /**
     * Load ads with intelligent fallback
     */
    private fun loadAdsWithFallback() {
        try {
            Log.d("l_n_base_ad_adapter", "shouldLoadNativeAdsInBackground: called")
            // Try native ad from pool first
            val poolAd = NativeAdPool.getInstance().getAd()
            // The fetched ad is only tested for null. displayNativeAd triggers a refresh, and each
            // native row fetches its own ad from the pool in bindNativeAd.
            if (poolAd != null && !bannerAdEnabled) {
                Log.d(TAG, "Using ad from pool")
                displayNativeAd()

                // Refills the pool in the background when it is below ThemeUtils.nativeAdPoolCount
                // and no pool load is already running.
                if (NativeAdPool.getInstance().size() < ThemeUtils.nativeAdPoolCount &&
                    !NativeAdPool.getInstance().isLoading()
                ) {
                    loadNativeAdsToPool()
                }
                return
            }

            // Try backfill container
            val backfillAd =
                NativeAdAsBannerBackFillContainer.loadedNativeAd
            // A backfill ad is pushed into the pool by displaySingleNativeAd so that bindNativeAd
            // can find it. The container then preloads its next ad, with an empty completion
            // callback.
            if (backfillAd != null && !bannerAdEnabled) {
                Log.d(TAG, "Using backfill native ad")
                displaySingleNativeAd(backfillAd)

                NativeAdAsBannerBackFillContainer
                    .preloadNativeAd(mContext) { }
                return
            }

            // Fallback to banner if native not available
            if (bannerAdEnabled) {
                Log.d(TAG, "Loading rectangular banner as fallback")
                // Setting this before the display makes every ad slot a banner row. If no banner
                // has arrived yet, the first banner onAdLoaded calls loadRectangularBanner again.
                toShowBannerNow = true
                loadRectangularBanner()
            } else {
                // Try to load native ads
                if (!NativeAdPool.getInstance().isLoading()) {
                    // With no native ad available yet, rows are added only from the pool load
                    // callback below.
                    loadNativeAdsToPool()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in loadAdsWithFallback: ${e.message}")
        }
    }

    /**
     * Load native ads into pool
     */
    private fun loadNativeAdsToPool() {
        // Skipped when native ads are off or another load is marked in progress. The flag set next
        // stays true until one of the two callbacks clears it.
        if (!nativeAdEnabled || isLoadingAds) return
        isLoadingAds = true
        mContext?.let {
            val instance = NativeAdPool.getInstance()
            instance.loadPoolNativeAd(
                mContext,
                nativeAdUnitId!!,
                object : CustomNativeAdLoadCallback() {
                    override fun onAdFailedToLoad(e: LoadAdError) {
                        super.onAdFailedToLoad(e)
                        // A native failure switches this adapter to banners for the rest of its
                        // life. A banner is shown only if no ad rows have been displayed yet.
                        isLoadingAds = false
                        // Try banner as last resort
                        bannerAdEnabled = true
                        if (!adsLoaded && bannerAdEnabled) {
                            toShowBannerNow = true
                            loadRectangularBanner()
                        }
                    }

                    override fun onAdLoaded(unifiedNativeAd: NativeAd) {
                        // Clears the loading flag first, so a later fallback call can start
                        // another load. The refresh is skipped while the list is empty.
                        isLoadingAds = false
                        if (items.isNotEmpty()) {
                            // Display ads
                            displayNativeAd()
                        }
                    }
                })
        }
    }

    /**
     * Load rectangular banner ad
     */
    internal fun loadRectangularBanner() {
        // isLoadingAds stays false after this call, because the banner path never leaves it set.
        if (isLoadingAds) return
        // adsLoaded turns true (in displayBannerAd) only after a banner has arrived; otherwise
        // this just redraws, and the first banner's onAdLoaded calls back in.
        Log.d(TAG, "Loading rectangular banner ad $adsLoaded")
        displayBannerAd()
        isLoadingAds = false
    }

    /**
     * Load banner ads from AdMob
     */
    private fun loadBannerAd(context: Context, adUnitId: String) {
        // Once any banner is loaded, further calls only redraw with the AdViews already collected
        // instead of requesting new ones.
        if (bannerLoaded) {
            displayBannerAd()
            return
        }
        // The number of separate AdView requests, so several banner rows can show different ads;
        // the example is at calculateEstimatedAdCount.
        val adCount = calculateEstimatedAdCount()
        Log.d(TAG, "Loading $adCount banner ads for ${items.size} items")
        for (i in 0 until adCount) {
            // When the mobile ads SDK is not initialized, no AdView is created for that iteration,
            // and bannerAdItems may stay empty.
            if (com.example.game_lib.isMobileAdsInitialized()) {
                val adView = AdView(context)
                val adCallback = object : AdLoadCallback<BannerAd> {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.e(TAG, "Banner ad $i failed: ${adError.message}")
                    }

                    override fun onAdLoaded(ad: BannerAd) {
                        Log.d(TAG, "Banner ad $i loaded")
                        // Only views whose load succeeded are kept, so the list order follows
                        // completion order, not the loop index i.
                        bannerAdItems.add(adView)
                        // Only the first success flips bannerLoaded and, if a banner fallback is
                        // already waiting, triggers the display.
                        if (!bannerLoaded) {
                            bannerLoaded = true
                            if (toShowBannerNow) {
                                loadRectangularBanner()
                            }
                        }
                        ad.setAdEventCallback(object : BannerAdEventCallback {
                            override fun onAdClicked() {
                                super.onAdClicked()
                            }

                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                            }

                            override fun onAdFailedToShowFullScreenContent(error: FullScreenContentError) {
                                super.onAdFailedToShowFullScreenContent(error)
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                            }

                            override fun onAdPaid(value: AdValue) {
                                super.onAdPaid(value)
                                // Revenue reporting errors are swallowed so that analytics cannot
                                // break the ad event callback.
                                try {
                                    NewFirebaseAnalyticsUtils.setAdTracking(
                                        context,
                                        value,
                                        adUnitId,
                                        "rectangular_banner_ad",
                                        ad.responseInfo
                                    )
                                } catch (_: Throwable) {
                                }
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                            }

                            override fun onAppEvent(name: String?, data: String?) {
                                super.onAppEvent(name, data)
                            }
                        })
                    }

                }

                // Each AdView sends its own MEDIUM_RECTANGLE request for the same unit id, and the
                // callback above decides whether it joins bannerAdItems.
                adView.loadAd(
                    BannerAdRequest.Builder(
                        adUnitId,
                        AdSize.MEDIUM_RECTANGLE
                    ).build(),
                    adCallback
                )
            }
        }
    }

    /**
     * Calculate estimated number of ads based on data size
     */
    private fun calculateEstimatedAdCount(): Int {
        // An empty list returns 1 before the clamp, so it still requests one banner.
        if (items.isEmpty()) return 1

        val dataSize = items.size
        val estimatedRows = if (!forWidget && !forCsdiFragment) {
            if (dataSize < 2) 0 else ((dataSize - 1) / adDisplayFrequency + 1)
        } else {
            if (dataSize < 1) 0 else ((dataSize - 1) / adDisplayFrequency + 1)
        }
        // Example: 25 items at stride 10 gives (24 / 10) + 1 = 3 rows; 200 items gives 20, clamped
        // to 10; 5 items gives 1, raised to 3.
        return estimatedRows.coerceIn(3, 10)
    }


    /**
     * Display native ad
     */
    private fun displayNativeAd() {
        // Nothing is bound here; the refresh makes bindNativeAd pull ads from the pool for each
        // native row.
        if (items.isEmpty()) return
        notifyAdLoad()

    }

    private fun displaySingleNativeAd(unifiedNativeAd: NativeAd) {
        Log.d("ad_check", "displayAd widget adapter: $unifiedNativeAd")
        // Adding the backfill ad to the pool is what makes it reachable from bindNativeAd.
        nativeAdPool.addAd(unifiedNativeAd)
        notifyAdLoad()

    }

    /**
     * Display banner ad
     */
    private fun displayBannerAd() {
        // With no items there are no rows, so getItemCount would return 0 whatever the ad state.
        if (items.isEmpty()) return

        CoroutineScope(Dispatchers.Main).launch {
            // Delays under 100 ms refresh at once; longer ones post the refresh to the main
            // looper.
            // adsLoaded is set with the refresh, so the row count never grows unnotified.
            if (adDisplayDelayTime < 100L) {
                // Without a loaded banner, adsLoaded is left as it is, and the refresh just
                // redraws the current rows.
                if (bannerLoaded) adsLoaded = true
                notifyDataSetChanged()
            } else {
                // Delay before showing banner
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    if (bannerLoaded) adsLoaded = true
                    notifyDataSetChanged()
                }, adDisplayDelayTime)
            }
        }
    }

    /**
     * Notify that ad is loaded and trigger UI update
     */
    private fun notifyAdLoad() {
        if (items.isEmpty()) return

        // Set just before each refresh below so the recount includes ad rows.
        CoroutineScope(Dispatchers.Main).launch {
            if (adDisplayDelayTime < 100L) {
                // Unlike displayBannerAd, this always marks ads loaded, because a native ad is
                // already in the pool when it is called.
                adsLoaded = true
                notifyDataSetChanged()
            } else {
                // Delay before showing the ad
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    adsLoaded = true
                    notifyDataSetChanged()
                }, adDisplayDelayTime)
            }
        }
    }

    /**
     * Get actual item position accounting for ads
     */
    open fun getActualItemPosition(position: Int): Int {
        // With no ad rows, adapter positions map one to one onto items.
        if (!shouldShowAds || !adsLoaded) return position

        var adjustedPosition = position

        if (!forWidget && !forCsdiFragment) {
            if (position < 2) return position
            if (position == 2) return 0
            // Example at stride 10: position 13 gives (13 - 2) / 10 = 1 earlier ad besides the
            // first, so 13 - 2 = item 11. Position 11 gives 0, so item 10.
            val adsBeforePosition = (position - 2) / adDisplayFrequency
            adjustedPosition = position - (adsBeforePosition + 1)
        } else {
            // Same rule shifted by one, because widget and forCsdiFragment lists place their first
            // ad at position 1.
            if (position < 1) return position
            if (position == 1) return 0
            val adsBeforePosition = (position - 1) / adDisplayFrequency
            adjustedPosition = position - (adsBeforePosition + 1)
        }

        return adjustedPosition
    }

    /**
     * Get total item count including ads
     */
    override fun getItemCount(): Int {
        // An empty list shows no rows at all, not even an ad row.
        if (items.isEmpty()) return 0

        val dataSize = items.size

        if (!shouldShowAds || !adsLoaded) return dataSize

        val adCount: Int = if (!forWidget && !forCsdiFragment) {
            if (dataSize < 2) 0 else {
                val calc = dataSize - 1
                // Example: 25 items at stride 10 gives 24 / 10 + 1 = 3 ads, 28 rows, with ads at
                // 2, 12 and 22. 11 items gives 2 ads, 13 rows, with ads at 2 and 12, so the last
                // row is an ad.
                if (calc > 0) (calc / adDisplayFrequency) + 1 else 1
            }
        } else {
            if (dataSize < 1) 0 else {
                val calc = dataSize - 1
                // For widget and forCsdiFragment lists a single item still gets one ad: 1 item
                // gives 2 rows, the item at 0 and the ad at 1.
                if (calc > 0) (calc / adDisplayFrequency) + 1 else 1
            }
        }

        return dataSize + adCount
    }

    /**
     * Get view type for item
     */
    override fun getItemViewType(position: Int): Int {
        if (!shouldShowAds || !adsLoaded) return VIEW_TYPE_ITEM

        // The first ad slot needs enough items before it; the size check keeps a short list from
        // getting an ad type at a position that holds an item.
        if (position == 2 && !forWidget && !forCsdiFragment && items.size >= 2) {
            return if (!toShowBannerNow) VIEW_TYPE_NATIVE_AD else VIEW_TYPE_BANNER_AD
        }

        if (position == 1 && (forWidget || forCsdiFragment) && items.size >= 1) {
            return if (!toShowBannerNow) VIEW_TYPE_NATIVE_AD else VIEW_TYPE_BANNER_AD
        }

        if (!forWidget && !forCsdiFragment) {
            // Later ad slots fall every adDisplayFrequency rows after the first, matching the
            // counts in getItemCount and getActualItemPosition.
            if (position > 2 && (position - 2) % adDisplayFrequency == 0) {
                return if (!toShowBannerNow) VIEW_TYPE_NATIVE_AD else VIEW_TYPE_BANNER_AD
            }
        } else {
            if (position > 1 && (position - 1) % adDisplayFrequency == 0) {
                return if (!toShowBannerNow) VIEW_TYPE_NATIVE_AD else VIEW_TYPE_BANNER_AD
            }
        }

        return VIEW_TYPE_ITEM
    }


    abstract fun onBindItemViewHolder(holder: VH, item: T, position: Int)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Dispatch goes by holder class, so the view type chosen at creation decides how a
            // recycled holder is bound.
            holder is NativeAdViewHolder -> bindNativeAd(holder, position)
            holder is BannerAdViewHolder -> bindBannerAd(holder, position)
            else -> {
                val actualPosition = getActualItemPosition(position)
                // The range check skips binding when a position maps outside the list. The cast to
                // VH relies on onCreateItemViewHolder being the only source of other holders.
                if (actualPosition >= 0 && actualPosition < items.size) {
                    (onBindItemViewHolder(holder as VH, items[actualPosition], actualPosition))
                }
            }
        }
    }

    /**
     * Bind banner ad to holder
     */
    private fun bindBannerAd(holder: BannerAdViewHolder, position: Int) {
        Log.d(TAG, "bindBannerAd: position=$position, available ads=${bannerAdItems.size}")

        // Clearing first keeps a recycled holder from showing a banner left over from its previous
        // position.
        holder.bannerContainer.removeAllViews()

        if (bannerAdItems.isEmpty()) {
            Log.d(TAG, "No banner ads available")
            return
        }

        // Example at stride 10 with 3 banners: position 12 gives (12 - 2) / 10 = 1, so banner 1;
        // position 32 gives 3 % 3 = 0, so banner 0 again.
        val adIndex = if (!forWidget && !forCsdiFragment) {
            ((position - 2) / adDisplayFrequency) % bannerAdItems.size
        } else {
            ((position - 1) / adDisplayFrequency) % bannerAdItems.size
        }
        val adView = bannerAdItems.getOrNull(adIndex) ?: bannerAdItems[0]
        (adView.parent as? ViewGroup)?.removeView(adView)
        // A View has one parent, so the AdView is detached from its previous row first. With fewer
        // AdViews than ad rows, one AdView moves between rows as they are bound.
        holder.bannerContainer.addView(adView)

        holder.bannerAdView = adView
        Log.d(TAG, "Bound banner ad $adIndex to position $position")
    }

    /**
     * Bind native ad to holder
     */
    private fun bindNativeAd(holder: NativeAdViewHolder, position: Int) {
        // Premium users get the ad row bound with nothing, leaving the inflated layout as is.
        if (ThemeUtils.isPremiumUser()) return

        // The formCalm flag forces black headline and body text; it is applied before the pool
        // check, so even an empty row is recoloured.
        if (formCalm) {
            holder.adTitle.setTextColor(mContext.resources.getColor(R.color.black))
            holder.adBody?.setTextColor(mContext.resources.getColor(R.color.black))
        }

        // When the pool has no ad, the row stays as inflated and is not registered with any ad.
        val unifiedNativeAd = nativeAdPool.getAd() ?: return

        Log.d("ad_check", "$this bindNativeAd: $unifiedNativeAd")
        unifiedNativeAd.headline?.let { headline ->
            holder.adTitle.text = headline
        }
        unifiedNativeAd.callToAction?.let { cta ->
            if (holder.callToAction is TextView || holder.callToAction is Button) {
                (holder.callToAction as TextView).text = cta
            }
        }
        unifiedNativeAd.body?.let { body ->
            holder.adBody?.text = body
        }

        // Asset views are attached to the NativeAdView before registerNativeAd, so the SDK can
        // track clicks on them.
        holder.adView.callToActionView = holder.callToAction
        holder.adView.headlineView = holder.adTitle
        holder.adView.bodyView = holder.adBody
        holder.adView.iconView = holder.iconImage
        holder.adChoicesView?.let {
            holder.adView.adChoicesView = it
        }

        val mediaContent = unifiedNativeAd.mediaContent
        val nativeAdMediaView = holder.mediaView

        // For video, the ad icon fills iconImage and the media view plays the content. Otherwise
        // the media view shows static content and the icon is hidden.
        if (mediaContent?.hasVideoContent == true) {
            val logoDrawable = unifiedNativeAd.icon?.drawable
            if (logoDrawable != null) {
                holder.iconImage.setImageDrawable(logoDrawable)
                holder.iconImage.visibility = View.VISIBLE
            } else {
                holder.iconImage.visibility = View.GONE
            }

            if (nativeAdMediaView != null) {
                nativeAdMediaView.setMediaContent(mediaContent)
                nativeAdMediaView.visibility = View.VISIBLE
            }
        } else {
            if (nativeAdMediaView != null) {
                nativeAdMediaView.setMediaContent(mediaContent)
                nativeAdMediaView.visibility = View.VISIBLE
            }
            holder.iconImage.visibility = View.GONE
        }
        // A main image, when present, replaces whatever the branch above put in iconImage and
        // makes it visible again.
        mediaContent?.mainImage?.let { image ->
            holder.iconImage.setImageDrawable(image)
            holder.iconImage.visibility = View.VISIBLE
        }

        // Layouts 1 and 2 get the media content set again, regardless of the branch above.
        if (showNativeAdLayout == 1L || showNativeAdLayout == 2L) {
            if (nativeAdMediaView != null) {
                nativeAdMediaView.setMediaContent(mediaContent)
                nativeAdMediaView.visibility = View.VISIBLE
            }
        }

        // Registration comes last, after every asset view and the media view are assigned.
        holder.adView.registerNativeAd(unifiedNativeAd, nativeAdMediaView)

    }

    /**
     * Create banner ad ViewHolder
     */
    private fun createBannerAdViewHolder(parent: ViewGroup): BannerAdViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_banner_ad, parent, false)
        return BannerAdViewHolder(view)
    }

    /**
     * Create native ad ViewHolder
     */
    private fun createNativeAdViewHolder(parent: ViewGroup): NativeAdViewHolder {
        // Precedence runs forGrid, then forWidget, then showNativeAdLayout, because each later
        // assignment overrides the earlier ones.
        var layoutRes: Int = when (showNativeAdLayout) {
            1L -> R.layout.big_native_ad
            2L -> R.layout.native_ad_videolist_new
            else -> R.layout.common_native_ad_pod
        }

        layoutRes = if (forWidget) {
            R.layout.large_native_ad_main_screen
        } else layoutRes

        layoutRes = if (forGrid){
            R.layout.calm_grid_native_ad
        }else layoutRes

        val view = LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
        return NativeAdViewHolder(view)
    }

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Ad view types get library layouts; everything else, in practice VIEW_TYPE_ITEM, goes to
        // the subclass.
        return when (viewType) {
            VIEW_TYPE_NATIVE_AD -> createNativeAdViewHolder(parent)
            VIEW_TYPE_BANNER_AD -> createBannerAdViewHolder(parent)
            else -> onCreateItemViewHolder(parent, viewType)
        }
    }

    /**
     * Update data items
     */
    fun updateItems(newItems: List<T>) {
        // Only the data changes. Ad state is kept, so ad rows are recounted around the new list on
        // the next layout.
        this.items = newItems
        notifyDataSetChanged()
    }


    class BannerAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout must contain adViewContainer; a missing id fails when the holder is built,
         * because the field is non-null.
         */
        val bannerContainer: ViewGroup = itemView.findViewById(R.id.adViewContainer)
        /**
         * Records the AdView last placed in this row by bindBannerAd.
         */
        var bannerAdView: AdView? = null
    }

    class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The NativeAdView, title, call-to-action and icon ids are required, being non-null
         * fields; media, body and AdChoices views may be absent from a layout.
         */
        val adView: NativeAdView = itemView.findViewById(R.id.ad_view)
        val mediaView: MediaView? = itemView.findViewById(R.id.native_ad_media)
        val adTitle: TextView = itemView.findViewById(R.id.native_ad_title)
        val adBody: TextView? = itemView.findViewById(R.id.native_ad_body)
        val callToAction: View = itemView.findViewById(R.id.native_ad_call_to_action)
        val iconImage: ImageView = itemView.findViewById(R.id.ad_app_icon)
        val adChoicesView: AdChoicesView? = itemView.findViewById(R.id.native_ad_choices)
    }


}
