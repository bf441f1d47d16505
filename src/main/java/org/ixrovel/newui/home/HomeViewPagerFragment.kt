/*
 * Shows a home screen of tabbed pages in a ViewPager, with a header of back, search, game and
 * more-apps controls. onCreateView wires the views, fills the pager through HomePagerAdapter
 * linked to the TabLayout, and sets which header controls are visible from remote config and
 * premium status. Header clicks go to the host activity through the FragmentActivityInteraction
 * stored in onAttach, to HotAppActivity, or to a game web view or store. onActivityResult passes
 * results on to the page at the current index, and PageChangeListener shows search only on page 0.
 */
package org.ixrovel.newui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import helpers.RadioPreferences

import com.google.android.material.tabs.TabLayout
import com.ixrovel.themelib.FirebaseAnalyticsUtils
import com.ixrovel.Constants
import com.ixrovel.themelib.NetworkUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelibrary.hotapp.HotAppActivity


import pager.HomePagerAdapter
import pager.RefreshablePage

import org.ixrovel.newui.FragmentActivityInteraction
import org.ixrovel.transistor.R

class HomeViewPagerFragment : Fragment() {

    private var pagerAdapter: HomePagerAdapter? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var activityInteraction: FragmentActivityInteraction? = null
    private var moreAppsLayout: RelativeLayout? = null
    private lateinit var actionGameIcon: ImageView
    private var gameName: String? = null
    private var backButton: ImageView? = null

    // Function to refresh data on the first page
    fun refreshFirstPage() {
        // instantiateItem is asked for the page object at position 0, and refresh runs only when
        // that object implements RefreshablePage.
        val firstPage = viewPager?.adapter?.instantiateItem(viewPager!!, 0) // Access the first fragment
        if (firstPage != null && firstPage is RefreshablePage) {
            firstPage.refresh() // Refresh data on the first page
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // A null currentItem or an index outside the adapter's fragments list throws, and the
            // empty catch then drops the result without passing it on.
            val fragment = pagerAdapter?.fragments?.get(viewPager?.currentItem!!)
            fragment?.onActivityResult(requestCode,resultCode,data)
        }
        catch (_:Exception){

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface the cast fails, activityInteraction
            // stays null, and search clicks then do nothing.
            activityInteraction = activity as FragmentActivityInteraction
        } catch (e: ClassCastException) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.home_view_pager_frag, container, false)
        viewPager = view.findViewById(R.id.view_pager)
        actionGameIcon = view.findViewById(R.id.action_game)
        backButton = view.findViewById(R.id.back_button)
        tabLayout = view.findViewById(R.id.tabs)
        moreAppsLayout = view.findViewById(R.id.more_apps)
        val appCount=view.findViewById<View>(R.id.app_count)
        // The count view is used only when it really is a TextView, so the count update below is
        // skipped otherwise.
        val textAppCount: TextView? = if (appCount is TextView) appCount else null
        // The callback fills the count only when the loaded app list is non-empty, and
        // context?.let skips it if the fragment has lost its context by then.
        RemotConfigUtils.loadAppData(activity) { response ->
            if (response?.appDataList != null && response.appDataList.isNullOrEmpty().not()) {
                context?.let {
                    val totalCount = ThemeUtils.SetTotalCount(it, 0)
                    textAppCount?.text = totalCount
                }
            }
        }
        val appData = context?.let { RemotConfigUtils.getAppCpData(it) }
        // More apps shows only for users who are not premium and only when app data exists, for
        // example a premium user with data still gets GONE.
        if (!ThemeUtils.isPremiumUser() && appData != null) {
            moreAppsLayout?.visibility = View.VISIBLE
        } else {
            moreAppsLayout?.visibility = View.GONE
        }
        moreAppsLayout?.setOnClickListener { openMoreApps(it) }
        gameName = RemotConfigUtils.getGameName(context)
        // The game icon shows only for a non-empty game name, the same name that onGameClick later
        // uses.
        if (!TextUtils.isEmpty(gameName)) {
            actionGameIcon.visibility = View.VISIBLE
        } else {
            actionGameIcon.visibility = View.GONE
        }
        backButton?.setOnClickListener { onBackClick(it) }
        actionGameIcon.setOnClickListener { onGameClick(it) }
        pagerAdapter = HomePagerAdapter(activity, childFragmentManager)
        viewPager?.adapter = pagerAdapter
        tabLayout?.setupWithViewPager(viewPager)
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager?.offscreenPageLimit=2
        tabLayout?.tabGravity = 0 //GRAVITY_FILL
        // onPageSelected does not fire for the page shown at start, so the search icon's first
        // state comes from the layout.
        viewPager?.addOnPageChangeListener(PageChangeListener(view))
        // Handle search icon click
        view.findViewById<ImageView>(R.id.search_view)?.setOnClickListener { onSearchClick(it) }
        return view
    }

    private fun openMoreApps(view: View) {
        try {
            val intent = Intent(
                context,
                HotAppActivity::class.java
            )
            context?.startActivity(intent)
        } catch (ignored: Exception) {
        }
        // The analytics event is sent even when starting the activity threw.
        FirebaseAnalyticsUtils.sendEvent(activity, "HAM_MORE_APPS", "HAM_MORE_APPS")
    }

    // Manage click events directly
    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onGameClick(view: View) {
        // Offline, the offline status sheet is shown and no event is sent; online, the remote flag
        // chooses web view or store.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (RemotConfigUtils.isNewGameEnabled(requireContext())) {
                ThemeUtils.openGameWebView(context, gameName)
            } else {
                ThemeUtils.openGameStore(context, gameName)
            }
            FirebaseAnalyticsUtils.sendEventWithValue(context, "BTN_Game", "From_Suggested", "Click_Lottie_Icon")
        } else {
            Constants.showOfflineStatusSheet(activity)
        }
    }

    private fun onSearchClick(view: View) {
        // Both a missing preference and a null result become an empty country code.
        val countryCode = RadioPreferences.getString(
            activity,
            RadioPreferences.KEY_COUNTRY,
            ""
        ) ?: ""
        activityInteraction?.showCountryStations(countryCode, false, false, "Search", true)
    }

    // Shows the search icon only on the first page
    class PageChangeListener(private val view: View?) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * The search icon is looked up again on each selection; position 0 shows it and every
         * other page hides it.
         */
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                view?.findViewById<ImageView>(R.id.search_view)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<ImageView>(R.id.search_view)?.visibility = View.GONE
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
