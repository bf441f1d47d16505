/*
 * Shows the explore screen: onCreateView inflates the layout, fills two fixed lists of ExploreItem
 * tiles, passes them to an ExploreAdapter, and sets up a "more apps" entry and a banner ad
 * container. The host activity becomes the click listener only if it implements
 * OnItemClickListener; it is set in onAttach, cleared in onDetach and handed to the adapter when
 * the view is built. Remote config decides whether "more apps" is shown, which banner unit id is
 * used and whether a banner appears. OnExploreListener turns a tile click into a Category.
 */
package org.ixrovel.newui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.ixrovel.themelib.AnalyticsUtils
import com.ixrovel.themelib.AppDataResponse
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeStringRes
import com.ixrovel.themelib.ThemeUtils
import radio.ViewUtils
import com.ixrovel.themelibrary.hotapp.HotAppActivity
import lk.ExploreItem
import categories.Category
import org.ixrovel.transistor.DrawableRes
import org.ixrovel.transistor.IdRes
import org.ixrovel.transistor.LayoutIds
import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

class ExploreFragment : Fragment() {

    /**
     * Stays null when the host does not implement the interface, and the adapter then receives
     * null.
     */
    private var listener: OnItemClickListener? = null
    
    private var moreAppsLayout: RelativeLayout? = null
    
    // Banner ad
    private var adContainer: FrameLayout? = null
    private var adView: AdView? = null

    private var adapter: ExploreAdapter? = null
    private val musicItems = ArrayList<ExploreItem>()
    private val categoryItems = ArrayList<ExploreItem>()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is OnItemClickListener) {
            listener = activity as OnItemClickListener?
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.explore_fragment, container, false)
        view?.findViewById<TextView>(IdRes.exploreText)?.let(ViewUtils::styleTextView)
        moreAppsLayout = view.findViewById(IdRes.more_apps)
        
        val appCountView = view.findViewById<View>(IdRes.app_count) as? TextView
        // The count is set only for a non-empty list, but the entry shows for any non-null
        // response to a non-premium user, so an empty list shows it with the layout's default
        // count.
        RemotConfigUtils.loadAppData(activity) { response: AppDataResponse? ->
            val apps = response?.appDataList
            if (apps != null && apps.isNotEmpty()) {
                appCountView?.text = apps.size.toString()
            }
            if (!ThemeUtils.isPremiumUser() && response != null) {
                moreAppsLayout?.visibility = View.VISIBLE
            } else {
                moreAppsLayout?.visibility = View.GONE
            }
        }

        moreAppsLayout?.setOnClickListener {
            onMoreAppsClicked(it, this)
        }
        
        // The lists are fields that outlive the view, so without clearing, a recreated view would
        // show each tile twice.
        musicItems.clear()

        musicItems.add(ExploreItem("News",  DrawableRes.ic_news,DrawableRes.news))
        musicItems.add(ExploreItem("Sport",  DrawableRes.ic_sports,DrawableRes.sports))
        musicItems.add(ExploreItem("Business",  DrawableRes.ic_business,DrawableRes.business))
        musicItems.add(ExploreItem("Religious",  DrawableRes.ic_religious,DrawableRes.religious))
        musicItems.add(ExploreItem("Music",  DrawableRes.ic_music,DrawableRes.music))
        
        
        categoryItems.clear()
        // Tiles in this list pass null as the second argument, unlike those in musicItems.
        categoryItems.add(ExploreItem("Jazzy",null, DrawableRes.jazzy))
        categoryItems.add(ExploreItem("Rock",null, DrawableRes.rock))
        categoryItems.add(ExploreItem("Dance",null, DrawableRes.dance))
        categoryItems.add(ExploreItem("Classical",null, DrawableRes.classical))
        categoryItems.add(ExploreItem("Folk",null, DrawableRes.folk))
        categoryItems.add(ExploreItem("Pop",null, DrawableRes.pop))

        // musicItems fills the adapter's categoryList slot, shown in the horizontal row titled
        // "Category", and categoryItems fills musicList, shown in the grid titled "Music".
        adapter = ExploreAdapter(activity, musicItems, categoryItems, listener)

        val recyclerView = view.findViewById<RecyclerView>(IdRes.exploreRV)
        recyclerView?.adapter = adapter
        
        // Initialize and load banner ad
        adContainer = view.findViewById(IdRes.explore_ad_container)
        // The container must be found before this call, which reads it.
        loadBannerAd()
        
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        
    }
    /**
     * Cached across calls; empty means the id has not been resolved yet.
     */
    private var adUnitId = ""

    private fun loadBannerAd() {
        try {
            // The container is hidden here only when both conditions hold. requireActivity throws
            // when the fragment is detached, and the catch below then hides the container.
            if (ThemeUtils.isPremiumUser() && !AdDisplayTimeChecker.isShowAdByRcTime(activity, RemotConfigUtils.getAdDisplayTime(requireActivity()))) {
                if (adContainer != null) {
                    adContainer!!.visibility = View.GONE
                    adView = null
                }
                return
            }

            // A missing activity or a disabled banner flag also hides the container.
            if (activity == null || !RemotConfigUtils.isBannerAdEnabled(activity)) {
                adContainer?.visibility = View.GONE
                return
            }

            // Create a new AdView and configure it
            adView = context?.let { AdView(it) }
            val adRequestBuilder = AdRequest.Builder()

            // Resolution order: the remote config id first, then the string resource.
            if (TextUtils.isEmpty(adUnitId))
                adUnitId = RemotConfigUtils.getBannerAdUnitId(activity) ?: ""

            if (TextUtils.isEmpty(adUnitId))
                adUnitId = getString(ThemeStringRes.radio_banner_ad_unit_id)

            // The request is built, but no ad is loaded here.
            val adRequest = adRequestBuilder.build()

            adView?.adUnitId = adUnitId

            // Clearing first means repeated calls leave a single AdView in the container.
            adContainer?.removeAllViews()
            adContainer?.addView(adView)
            // Set ad size
            activity?.let {
                // The size from ThemeUtils is copied into the SDK's own AdSize type.
                val adSize = ThemeUtils.getAdSize(it)
                adView?.setAdSize(com.google.android.gms.ads.AdSize(adSize.width, adSize.height))
            }

            adContainer?.visibility = View.VISIBLE
        } catch (e: Exception) {
            // Any failure while setting up hides the banner space.
            adContainer?.visibility = View.GONE
        }
    }

    /**
     * Callback for a tapped tile and its position.
     */
    interface OnItemClickListener {
        fun onItemClick(item: ExploreItem, position: Int)
    }

    /**
     * The radio home as host of this screen: a tapped tile opens that category's stations.
     */
    interface OnExploreListener : OnItemClickListener {
        fun onCategorySelected(category: Category, position: Int)

        /**
         * The default builds the Category from the tile's title and image, so hosts implement only
         * onCategorySelected.
         */
        override fun onItemClick(item: ExploreItem, position: Int) {
            onCategorySelected(Category(item.title, item.image), position)
        }
    }

    /**
     * If starting HotAppActivity throws, the error is swallowed, and the analytics event is still
     * sent.
     */
    private fun onMoreAppsClicked(view: View, fragment: ExploreFragment) {

        try {

            val intent = Intent(fragment.context, HotAppActivity::class.java)
            fragment.context?.startActivity(intent)

        } catch (e: java.lang.Exception) {

        }

        AnalyticsUtils.sendEvent(fragment.activity, "HAM_MORE_APPS", "HAM_MORE_APPS")
    }

}
