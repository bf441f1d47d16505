/*
 * Shows the user's favourite radio stations in a searchable list. When the list is empty it shows
 * an empty-state panel with a native ad instead, and it also manages a banner slot, a game
 * shortcut and a more-apps entry. onCreateView builds the views and the adapter, then
 * onActivityCreated creates the StationViewModel, starts the load and observes its stations. Each
 * emission goes through onStationsChanged, which stores the list in the view model's data;
 * searching and unliking both read that shared list. Station clicks go to the host activity, which
 * onAttach requires to be an OnAllDataListener, and EventBus playback strings keep the adapter's
 * playing flag current between onCreate and onDestroy.
 */
package org.ixrovel.newui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import helpers.RadioPreferences as PrefUtils
import helpers.RadioServiceHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixrovel.themelib.AnalyticsUtils
import com.ixrovel.Constants
import com.ixrovel.themelib.FirebaseAnalyticsUtils
import com.ixrovel.themelib.NetworkUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import radio.ViewUtils
import com.ixrovel.themelibrary.hotapp.HotAppActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import viewmodel.StationViewModel
import viewmodel.StationViewModelFactory
import adapters.MostPlayedStationAdapter
import li.NativeAdHolder
import org.greenrobot.eventbus.ThreadMode
import org.ixrovel.database.favdb.FmFavouriteDatabase
import org.ixrovel.homepage.RoundCornerImageView
import org.ixrovel.transistor.R
import org.ixrovel.transistor.retrofit.StationDataBaseModel
import org.ixrovel.newui.OnAllDataListener
import android.util.Log
import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker
import java.util.ArrayList

/**
 * Serves as the click listener for both station adapter interfaces and for the search view, so a
 * selection from either adapter reaches the same host callback.
 */
class FavouriteFragment : Fragment(), MostPlayedStationAdapter.StationItemListener, NewFmRadioAdapter.StationClickListener, SearchView.OnQueryTextListener {

    /**
     * Set in onAttach and cleared in onDetach, so clicks that arrive after detach are dropped by
     * the safe calls.
     */
    private var listener: OnAllDataListener? = null
    private var adapter: NewFmRadioAdapter? = null
    private var stationViewModel: StationViewModel? = null
    private var preferredCountry: String? = null
    /**
     * Seeded from the radio service player in onCreateView, then rewritten by onEvent and copied
     * into the adapter each time.
     */
    private var isPlaying: Boolean? = false
    private var rootView: View? = null
    /**
     * Non-null once an ad has been taken from NativeAdHolder or accepted in onNativeAdLoaded; the
     * empty-list paths check it so they only request an ad when none is held.
     */
    private var nativeAd: NativeAd? = null
    private var mediaView: MediaView? = null
    private var adTitleView: TextView? = null
    private var adCallToActionButton: Button? = null
    private var nativeAdView: NativeAdView? = null
    private var adIconView: RoundCornerImageView? = null
    private var moreAppsLayout: RelativeLayout? = null
    private var actionGameIcon: ImageView? = null
    private var bannerContainer: FrameLayout? = null
    private var bannerAdView: AdView? = null
    /**
     * Resolved lazily in setupBannerAd and kept for later calls; an empty value means it still has
     * to be looked up.
     */
    private var bannerAdUnitId: String = ""
    /**
     * Game URL from remote config; whether it is empty decides if the game icon is shown, and it
     * is passed on when the icon is clicked.
     */
    private var lottieIconUrl: String? = null


    /**
     * A failed load leaves nativeAd null, so the next time the list is found empty loadNativeAd is
     * tried again.
     */
    private class AdFailureListener : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {

            Log.e(
                "MainActivity",
                "The previous native ad failed to load. Attempting to load another."
            )


        }
    }
    /**
     * Case-insensitive substring match on the station name, keeping the source order; a null list
     * gives an empty result and stations with a null name never match. Example: keyword "FM" keeps
     * "Jazz fm 101" and drops "Rock One".
     */
    private fun filterStations(list: List<StationDataBaseModel>?, keyword: String): ArrayList<StationDataBaseModel> {
        val filteredList = ArrayList<StationDataBaseModel>()
        list?.forEach {
            if (it.name?.lowercase()?.contains(keyword.lowercase()) == true) {
                filteredList.add(it)
            }
        }
        return filteredList
    }

    /**
     * Reads bannerContainer from rootView, so it must run after inflation. It hides the slot or
     * builds an AdView with a unit id and a size, then places it as the container's only child.
     */
    private fun setupBannerAd() {
        bannerContainer = rootView?.findViewById(R.id.fav_frag_banner_container)

        try {

            val isAdFree = ThemeUtils.isPremiumUser()
            // The slot is hidden here only when the user is premium and the remote-config time
            // check also says no ad; a non-premium user always goes on to the next check.
            if (isAdFree && !AdDisplayTimeChecker.isShowAdByRcTime(activity, RemotConfigUtils.getAdShowTime(requireActivity()))) {
                bannerContainer?.apply {
                    visibility = View.GONE
                    bannerAdView = null
                }
                return
            }

            // The null check comes first so remote config is never asked with a missing activity.
            if(activity == null || !RemotConfigUtils.isBannerAdEnabled(activity)){
                bannerContainer?.visibility = View.GONE
                return
            }

            bannerAdView = context?.let { AdView(it) }

            val adRequest = AdRequest.Builder().build()

            // Lookup order: the cached id, then remote config, then the string resource if both
            // are empty.
            if(TextUtils.isEmpty(bannerAdUnitId)){
                bannerAdUnitId = RemotConfigUtils.getBannerAdUnitId(activity) ?: ""

            }

            if (TextUtils.isEmpty(bannerAdUnitId)) {
                bannerAdUnitId = getString(com.ixrovel.themelib.R.string.radio_banner_ad_unit_id)
            }

            bannerAdView?.adUnitId = bannerAdUnitId

            // Clearing the container first keeps a single banner even when onCreateView runs again
            // for a new view.
            bannerContainer?.removeAllViews()
            bannerContainer?.addView(bannerAdView)

            val adSize = ThemeUtils.getAdSize(activity)
            bannerAdView?.setAdSize(com.google.android.gms.ads.AdSize(adSize.width, adSize.height))

        } catch (e: Exception) {
            bannerContainer!!.visibility = View.GONE
        }
    }

    companion object {

        // Observer for the ViewModel's data (station list)
        private fun onStationsChanged(fragment: FavouriteFragment, stationList: List<StationDataBaseModel>?) {
            // The list is written into the view model's data before the emptiness check, so search
            // and unliking afterwards work on this latest emission.
            fragment.stationViewModel?.data = stationList

            // A non-empty list shows the RecyclerView and hides the empty panel; otherwise the
            // empty panel is shown, with a native ad requested only if none is held yet.
            if (fragment.stationViewModel != null && fragment.stationViewModel!!.data.isNotEmpty()) {
                fragment.rootView?.findViewById<RelativeLayout>(R.id.ll_zrp)?.visibility = View.GONE
                fragment.bannerContainer?.visibility = View.VISIBLE
                fragment.rootView?.findViewById<RecyclerView>(R.id.allStationRV)?.visibility = View.VISIBLE
                stationList?.let {
                    fragment.adapter?.updateAndNoitfy(it)
                }

            } else {

                if (fragment.nativeAd == null) {
                    try {
                        // Any exception from the ad load is swallowed so the view toggling below
                        // still runs.
                        fragment.loadNativeAd()
                    } catch (ex: Exception) {

                    }
                }
                fragment.rootView?.findViewById<RelativeLayout>(R.id.ll_zrp)?.visibility = View.VISIBLE
                fragment.bannerContainer?.visibility = View.VISIBLE
                fragment.rootView?.findViewById<RecyclerView>(R.id.allStationRV)?.visibility = View.GONE

            }
        }

        // Callback when native ad is successfully loaded
        private fun onNativeAdLoaded(fragment: FavouriteFragment, unifiedNativeAd: NativeAd) {
            // The ad is discarded without being stored if the fragment has left its activity, the
            // user is premium or the remote-config time check fails.
            if (!ThemeUtils.isActivityRunning(fragment.activity) || !fragment.isAdded) {
                return
            }

            // Do not show ad if user paid for ad-free
            if (ThemeUtils.isPremiumUser()) {
                return
            }

            val isShowAd = AdDisplayTimeChecker.isShowAdByRcTime(
                fragment.activity,
                RemotConfigUtils.getAdShowTime(fragment.requireActivity())
            )

            if (!isShowAd) {
                return
            }

            fragment.nativeAd = unifiedNativeAd

            if (ThemeUtils.isActivityRunning(fragment.activity) && fragment.isAdded) {
                fragment.populateNativeAdView(unifiedNativeAd)
            }

            // Putting the ad in the shared holder lets a later loadNativeAd show it at once before
            // asking for a new one.
            NativeAdHolder.getHolder().setNativeAd(unifiedNativeAd)
        }

        /**
         * When online, the game opens in-app or in the browser depending on the remote-config
         * flag, and a click event is logged; when offline, only the offline sheet is shown and no
         * event is sent.
         */
        private fun onGameIconClick(fragment: FavouriteFragment, view: View) {
            if (NetworkUtils.isConnected(fragment.context)) {
                if (RemotConfigUtils.isGameInAppEnabled(fragment.requireContext())) {
                    ThemeUtils.openGameInApp(fragment.context, fragment.lottieIconUrl)
                } else {
                    ThemeUtils.openGameInBrowser(fragment.context, fragment.lottieIconUrl)
                }
                FirebaseAnalyticsUtils.sendEventWithValue(fragment.context, "BTN_Game", "From_Suggested", "Click_Lottie_Icon")
            } else {
                Constants.showOfflineStatusSheet(fragment.activity)
            }
        }

        /**
         * A failure to start HotAppActivity is ignored, and the analytics event is logged whether
         * or not the activity started.
         */
        private fun onMoreAppsClick(fragment: FavouriteFragment, view: View) {
            try {
                val intent = Intent(fragment.context, HotAppActivity::class.java)
                fragment.context?.startActivity(intent)
            } catch (_: Exception) {

            }
            AnalyticsUtils.logEvent(
                fragment.activity,
                "HAM_MORE_APPS",
                "HAM_MORE_APPS"
            )
        }
    }

    /**
     * Only station and position are forwarded; the other arguments are not used.
     */
    override fun onStationItemClick(
        station: StationDataBaseModel,
        stationUuid: String,
        position: Int,
        name: String,
        language: String,
        imageUrl: String,
        country: String
    ) {
        listener?.onStationSelected(station, position)
    }

    override fun onStationClick(station: StationDataBaseModel?, position: Int) {
        // A null station is ignored rather than forwarded.
        station?.let { listener?.onStationSelected(it, position) }
    }

    override fun onStationLikeClick(selectedStation: StationDataBaseModel?, position: Int) {
        // The station is deleted from the database first and then removed from the view model
        // list by identity, since position may refer to a filtered list.
        FmFavouriteDatabase.getInstance(requireContext()).getFavouriteDao().deleteStation(selectedStation)
        selectedStation?.let { stationViewModel?.data?.remove(it) }

        // Emptying the list this way gives the same view state as the empty branch of
        // onStationsChanged.
        if (stationViewModel?.data?.isEmpty() == true) {
            // Ensure ad is loaded if it wasn't (e.g., if list becomes empty)
            if (nativeAd == null) {
                loadNativeAd() // Attempt to load if not already loaded
            }
            rootView?.findViewById<RecyclerView>(R.id.allStationRV)?.visibility = View.GONE
            rootView?.findViewById<RelativeLayout>(R.id.ll_zrp)?.visibility = View.VISIBLE
            bannerContainer?.visibility = View.VISIBLE
        }
        // The adapter receives the full remaining list, so any search filter that was shown is
        // replaced after an unlike.
        adapter?.updateAndNoitfy(stationViewModel!!.data)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Left empty; this screen has no view-all action.
     */
    override fun onViewAllClick() {
    }



    /**
     * The stored language (empty by default) is used both for the factory and for loadStations.
     * The observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        val preferredLocation = PrefUtils.getString(activity, PrefUtils.KEY_LANGUAGE, "")
        val viewModelFactory = StationViewModelFactory(requireActivity().application, preferredLocation)
        stationViewModel = ViewModelProvider(this, viewModelFactory).get(StationViewModel::class.java)
        stationViewModel?.loadStations(preferredLocation)
        stationViewModel?.stations?.observe(viewLifecycleOwner, Observer { onStationsChanged(this, it) })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement OnAllDataListener fails right at attach with a
            // message naming the activity.
            listener = activity as OnAllDataListener
        } catch (e: ClassCastException) {

            throw ClassCastException(activity.toString() + " must implement OnAllDataListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, paired with the unregister in onDestroy,
        // so status events can arrive while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fav_frag, container, false)

        moreAppsLayout = rootView?.findViewById(R.id.more_apps)

        actionGameIcon = rootView?.findViewById(R.id.action_game)
        val appCount = rootView?.findViewById<TextView>(R.id.app_count)
        // Asynchronous result: the count is shown only for a non-empty app list, and the entry is
        // visible only to non-premium users when data came back.
        RemotConfigUtils.fetchHotAppData(activity){ it ->
            if (!it?.appDataList.isNullOrEmpty()){
                appCount?.text = it?.appDataList?.size.toString()
            }

            if (!ThemeUtils.isPremiumUser() && it != null) {
                moreAppsLayout?.visibility = View.VISIBLE
            } else {
                moreAppsLayout?.visibility = View.GONE
            }
        }

        lottieIconUrl = RemotConfigUtils.getGameUrl(context)

        if (!TextUtils.isEmpty(lottieIconUrl)) {
            actionGameIcon?.visibility = View.VISIBLE
        } else {
            actionGameIcon?.visibility = View.GONE
        }

        actionGameIcon?.setOnClickListener {
            onGameIconClick(this, it)
        }

        moreAppsLayout?.setOnClickListener {
            onMoreAppsClick(this, it)
        }

        rootView?.findViewById<TextView>(R.id.allStationText)?.let { ViewUtils.applyTitleStyle(it) }
        rootView?.findViewById<RecyclerView>(R.id.allStationRV)?.setHasFixedSize(true)

        var layoutManager = LinearLayoutManager(activity)
        rootView?.findViewById<RecyclerView>(R.id.allStationRV)?.layoutManager = layoutManager
        rootView?.findViewById<SearchView>(R.id.search_view)?.setOnQueryTextListener(this)

        preferredCountry = PrefUtils.getString(context, PrefUtils.KEY_COUNTRY, "")
        // Falls back to false when no service or player is available.
        isPlaying = RadioServiceHolder.service?.player?.isPlaying ?: false

        nativeAdView = rootView?.findViewById(R.id.ad_view)
        mediaView = rootView?.findViewById(R.id.native_ad_media)

        adTitleView = rootView?.findViewById(R.id.native_ad_title)
        adCallToActionButton = rootView?.findViewById(R.id.native_ad_call_to_action)
        adIconView = rootView?.findViewById(R.id.ad_app_icon)

        adTitleView?.let { ViewUtils.applyTextStyle(it) }
        adCallToActionButton?.let { ViewUtils.applyTextStyle(it) }

        // Starts empty; the station observer fills it once onActivityCreated subscribes.
        adapter = NewFmRadioAdapter(requireActivity(), requireContext(), emptyList(), this, 1, preferredCountry, isPlaying, false, ArrayList(), null)
        rootView?.findViewById<RecyclerView>(R.id.allStationRV)?.adapter = adapter

        // Runs last because it reads rootView and the banner container that this method has just
        // inflated.
        setupBannerAd()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Receives every String posted on the default bus on the main thread; unknown strings match no
     * branch and are ignored. Each listed status stores the flag, copies it to the adapter and
     * redraws every row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: String) {
        when (status) {
            "PlaybackStatus_PAUSED" -> {
                isPlaying = false
                adapter?.isPlaying = isPlaying
                adapter?.notifyDataSetChanged()
            }
            "PAUSE_CLICKED" -> {
                isPlaying = false
                adapter?.isPlaying = isPlaying
                adapter?.notifyDataSetChanged()
                // Only this status also tells the radio service to pause; the others just mirror
                // playback state.
                RadioServiceHolder.service?.pausePlayback()

            }
            "PlaybackStatus_RESUME" -> {
                isPlaying = false
                adapter?.isPlaying = isPlaying
                adapter?.notifyDataSetChanged()
            }
            "PlaybackStatus_PLAYING" -> {
                isPlaying = true
                adapter?.isPlaying = isPlaying
                adapter?.notifyDataSetChanged()
            }
            "PlaybackStatus_LOADING" -> {
                isPlaying = false
                adapter?.isPlaying = isPlaying
                adapter?.notifyDataSetChanged()
            }
            "PlaybackStatus_ERROR" -> {
                isPlaying = false
                adapter?.isPlaying = isPlaying
                adapter?.notifyDataSetChanged()
            }
        }
    }

    // Native Ad Loading logic
    private fun loadNativeAd() {
        // Display the ad from holder if available
        if (NativeAdHolder.getHolder().nativeAd != null) {
            nativeAd = NativeAdHolder.getHolder().nativeAd
            populateNativeAdView(NativeAdHolder.getHolder().nativeAd)
        }

        val isAdFree = ThemeUtils.isPremiumUser()
        if (isAdFree || !ThemeUtils.isActivityRunning(activity)) {
            return
        }

        val isShowAd = AdDisplayTimeChecker.isShowAdByRcTime(
            activity,
            RemotConfigUtils.getAdShowTime(activity!!)
        )

        if (!isShowAd) {
            return
        }

        val builder = activity?.let {
            // The native unit id comes from the app's string resource, not from remote config.
            AdLoader.Builder(it, getString(R.string.radio_station_native_ad_id))
        }

        // A successful load goes through onNativeAdLoaded, which applies its own checks before it
        // shows or caches the ad.
        val adLoader = builder?.forNativeAd { ad: NativeAd ->
            onNativeAdLoaded(this, ad)
        }?.withAdListener(AdFailureListener())?.build()

        if (adLoader != null) {
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }

    // Populates the native ad view with data
    private fun populateNativeAdView(unifiedNativeAd: NativeAd?) {
        // Headline, call to action, icon and media view are bound before setNativeAd, which is
        // called last; a null ad hides the whole ad view.
        if (unifiedNativeAd != null) {
            nativeAdView?.visibility = View.VISIBLE

            adTitleView?.text = unifiedNativeAd.headline

            adCallToActionButton?.text = unifiedNativeAd.callToAction

            nativeAdView?.callToActionView = adCallToActionButton
            nativeAdView?.iconView = adIconView
            nativeAdView?.mediaView = mediaView
            mediaView?.visibility = View.VISIBLE

            // An ad without an icon drawable hides the icon view instead of keeping a stale image.
            if (unifiedNativeAd.icon?.drawable != null) {
                (nativeAdView?.iconView as? ImageView)?.setImageDrawable(unifiedNativeAd.icon?.drawable)
                nativeAdView?.iconView?.visibility = View.VISIBLE
            } else {
                nativeAdView?.iconView?.visibility = View.GONE
            }
            nativeAdView?.setNativeAd(unifiedNativeAd)

        } else {
            nativeAdView?.visibility = View.GONE
        }
    }

    // OnQueryTextListener Implementation for Search View
    override fun onQueryTextSubmit(query: String?): Boolean = false

    /**
     * Each change filters the full data list rather than the previous result, so deleting
     * characters widens the match again. Example: "ro" then "r" keeps every name that contains
     * "r". Null text changes nothing, and if filtering throws, the full list is shown instead.
     */
    override fun onQueryTextChange(newText: String?): Boolean {

        if (newText != null) {
            try {
                if (stationViewModel != null) {
                    // Filter stations and update RecyclerView
                    val filteredList = filterStations(stationViewModel!!.data, newText)
                    adapter?.updateAndNoitfy(filteredList)
                }
            } catch (e: Exception) {
                // If filtering fails, display all stations
                adapter?.updateAndNoitfy(stationViewModel!!.data)
            }
        }
        return false
    }
}
