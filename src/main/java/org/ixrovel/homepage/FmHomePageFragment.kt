/*
 * Builds a home screen as a vertical list of sections, from a banner to favourite, recent,
 * most-played, all-station, ad and language sections, and lets the user pick a country for the
 * stations. After the view is created, onActivityCreated starts with a banner-only section map and
 * an adapter with empty lists. Station LiveData observers then add each section once, on its first
 * non-empty emission, and push the data into the adapter. Section order follows the order in which
 * emissions arrive. The hosting activity receives station clicks and "view all" requests, and a
 * bottom sheet confirms a country change before it is saved and the stations are fetched again.
 */
package org.ixrovel.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelib.AnalyticsTracker
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import radio.ViewUtils

import ek.HomeViewModel
import ek.StationViewModel
import ek.StationViewModelFactory

import ik.MostPlayedStationAdapter

import jk.CountrySelectionHost
import jk.LanguageSelectionHost
import jk.ViewTypeItem

import org.ixrovel.MyLibrary
import org.ixrovel.transistor.CountryFlags
import org.ixrovel.transistor.DrawableRes
import org.ixrovel.transistor.FmRadioActivity
import org.ixrovel.transistor.IdRes
import org.ixrovel.transistor.LayoutIds
import org.ixrovel.transistor.StringRes
import org.ixrovel.transistor.StyleRes
import org.ixrovel.transistor.retrofit.StationDataBaseModel

import bk.NativeAdLoader
import bk.PrefUtils

import qk.FmRadioFragment

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

class FmHomePageFragment : Fragment(), MostPlayedStationAdapter.OnStationClickListener,
    LanguageSelectionHost.OnLanguageSelectedListener, CountrySelectionHost.OnCountrySelectedListener {

    /**
     * Assigned in observeStations, so it must not be read before onActivityCreated has run.
     */
    private lateinit var viewModel: HomeViewModel
    private var loadRecentPlayed: Boolean = false
    private var loadFavPlayed: Boolean = false
    private var isPlaying = false;
    private var isRecording = false;
    private var allDataListener: FmRadioFragment.OnAllDataListener? = null

    private var adapter: FMHomeScreenRecyclerViewAdapter? = null

    private var recyclerView: RecyclerView? = null

    private var interactionListener: OnListFragmentInteractionListener? = null

    private var viewAllClickListener: ViewAllClickListener? = null

    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Holds the last key used in viewTypes, with -1 meaning none; pre-incrementing it keeps keys
     * contiguous from 0, for example 0 banner, 1 favourites, 2 all stations, 3 ad.
     */
    private var viewTypeCounter: Int = -1
    /**
     * Starts as "ALL" but is overwritten from the fragment arguments in onCreate and
     * onActivityCreated, and by a confirmed country change.
     */
    private var countryName: String? = "ALL";

    /**
     * Maps a list position key to the section shown there; the adapter gets this same map through
     * its constructor and setItems.
     */
    private val viewTypes: HashMap<Int, ViewTypeItem> = HashMap()

    private var isFirstLoad = true
    private lateinit var stationViewModel: StationViewModel

    /**
     * Passes only the station and its position to the host; the other arguments are not used here.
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
        allDataListener?.onStationSelected(station, position)

    }

    override fun onLanguageSelected(language: String) {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Dark, black and night themes get the dark hamburger icon, and every other theme gets the
        // light one.
        if (ThemeUtils.isDarkTheme(activity) || ThemeUtils.isBlackTheme(activity) || ThemeUtils.isNightTheme(activity)) {
            requireView().findViewById<ImageView>(IdRes.toolbar_title)
                ?.setImageResource(DrawableRes.radio_hamburger_dark_ic)
        } else {
            requireView().findViewById<ImageView>(IdRes.toolbar_title)
                ?.setImageResource(DrawableRes.radio_hamburger_ic)
        }

        requireView().findViewById<ImageView>(IdRes.options)?.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    context,
                    MyLibrary::class.java
                )
            )
        }

        // Logs an analytics event and then asks the host to show the full country list.
        requireView().findViewById<CircleImageView>(IdRes.img_seleted_country)
            ?.setOnClickListener { v: View? ->
                AnalyticsTracker.logEvent(context, "BTN_RadioMonkey_SelectCountry")
                viewAllClickListener?.onViewAllCountries()
            }

        // The counter and map are reset so that a re-created view starts again with the banner at
        // key 0. The indexed assignment computes the key first, so the ViewTypeItem id matches its
        // key.
        viewTypeCounter = -1
        viewTypes.clear()
        viewTypes[++viewTypeCounter] = ViewTypeItem(viewTypeCounter, "VIEW_HOME_PAGE_BANNER", "banner")
        // The adapter begins with empty lists that the observers fill later. The fragment is
        // passed three times, alongside the host's listeners, and countryName here still holds the
        // value set in onCreate.
        adapter = FMHomeScreenRecyclerViewAdapter(
            viewTypes, interactionListener, viewAllClickListener, this, this, this, countryName!!, activity,
            ArrayList(), ArrayList(), ArrayList(),ArrayList(), ArrayList(), ArrayList()
        )
        recyclerView?.adapter = adapter
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments, unlike the null check in onCreate.
        loadRecentPlayed = requireArguments().getBoolean("ARG_LOAD_RECENT_PLAYED")
        loadFavPlayed = requireArguments().getBoolean("ARG_LOAD_FAV_PLAYED")
        countryName = requireArguments().getString("COUNTRY_NAME")
        // This has to run after onCreateView, because updateSelectedCountryFlag looks up the flag
        // view through requireView.
        updateSelectedCountryFlag()
        observeStations()
        // An ad is requested only for non-ad-free users, and only when the remote-config display
        // time check passes. When it loads, the whole list is rebound.
        if (!ThemeUtils.isAdFree()) {
            val showAd = AdDisplayTimeChecker.isShowAdByRcTime(activity, RemotConfigUtils.getAdRcTime(requireActivity()))
            if (showAd) {
                NativeAdLoader.loadAd(getString(StringRes.mylibrary_ad_id), requireContext()) { nativeAd: NativeAd ->
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The hosting activity must implement all three listener interfaces. If any cast fails,
     * attaching fails with a ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            allDataListener = activity as FmRadioFragment.OnAllDataListener
            interactionListener = activity as OnListFragmentInteractionListener
            viewAllClickListener = activity as ViewAllClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                activity.toString()
                    + " must implement OnAllDataListener"
            )
        }
    }

    /**
     * Reads the same arguments as onActivityCreated plus the playing and recording flags. Missing
     * arguments leave the defaults in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            loadRecentPlayed = requireArguments().getBoolean("ARG_LOAD_RECENT_PLAYED")
            loadFavPlayed = requireArguments().getBoolean("ARG_LOAD_FAV_PLAYED")
            countryName = requireArguments().getString("COUNTRY_NAME")
            isPlaying = requireArguments().getBoolean("ARG_ISPLAYING")
            isRecording = requireArguments().getBoolean("ARG_ISRECORDING")
        }
        setHasOptionsMenu(true);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the layout manager is set here; the adapter is attached later, in
        // onActivityCreated.
        val view: View = inflater.inflate(LayoutIds.fm_fragment_item_list, container, false)
        recyclerView = view.findViewById<RecyclerView>(IdRes.recycler_view_list)
        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size.
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        return view
    }

    // Returns true when no section of the given view type has been added yet.
    private fun hasViewType(type: String): Boolean {
        // The scan checks keys 0 to size-1, which covers every entry only because keys come solely
        // from the pre-incremented counter after a reset to -1.
        if (viewTypes.isNotEmpty()) {
            for (i in 0 until viewTypes.size) {
                if (viewTypes[i]?.viewType == type) {
                    return false
                }
            }
        }
        return true
    }

    private fun observeStations() {
        // The country comes from preferences, not countryName; Change in the country dialog
        // saves a newly picked one.
        val selectedCountry = PrefUtils.getString(activity, PrefUtils.KEY_COUNTRY, "")
        // Both view models are scoped to this fragment. The station view model gets the country
        // from its factory and again through setCountry before the first fetch.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        stationViewModel = ViewModelProvider(
            this,
            StationViewModelFactory(requireActivity().application, selectedCountry)
        )[StationViewModel::class.java]
        stationViewModel.setCountry(selectedCountry)
        stationViewModel.fetchStations()

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again with the next view. Empty emissions are ignored and leave any
        // earlier data in place.
        viewModel.stations?.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                viewModel.data = it
            }
        }

        stationViewModel.favouriteStations?.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                // The favourites section is added to the map on the first non-empty list only.
                // Later emissions only replace the adapter's favourite data.
                if (hasViewType("VIEW_TYPE_FAVOURITE_STATION")) {
                    viewTypes[++viewTypeCounter] = ViewTypeItem(viewTypeCounter, "VIEW_TYPE_FAVOURITE_STATION", "favouriteStation")
                    adapter?.setItems(viewTypes)
                }
                adapter?.setFavouriteStations(it)
            }
        }

        stationViewModel.recentStations?.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                // As with favourites, the recent section is created once and then only refreshed.
                if (hasViewType("VIEW_TYPE_RECENT_STATION")) {
                    viewTypes[++viewTypeCounter] = ViewTypeItem(viewTypeCounter, "VIEW_TYPE_RECENT_STATION", "lastPlayedStation")
                    adapter?.setItems(viewTypes)
                }
                adapter?.setRecentStations(it)
            }
        }

        stationViewModel.getMostPlayedStations(false)?.observe(viewLifecycleOwner) {
            // A fresh list is built on each emission, so a list of 35 stations gives 20 entries
            // and a list of 5 gives all 5.
            val filterList: ArrayList<StationDataBaseModel> = ArrayList()
            if (it.isNotEmpty()) {
                if (hasViewType("VIEW_TYPE_MOSTPLAYED_STATION")) {
                    viewTypes[++viewTypeCounter] = ViewTypeItem(viewTypeCounter, "VIEW_TYPE_MOSTPLAYED_STATION", "mostPlayedStation")
                    adapter?.setItems(viewTypes)
                }

                // Only the first 20 most played stations are shown
                for (i in it.indices) {
                    if (i < 20) {
                        filterList.add(it[i])
                    }
                }
                adapter?.setMostPlayedStations(filterList)
            }
        }

        // The all-stations list is cached in stationViewModel.data before it is handed to the
        // adapter.
        stationViewModel.allStations?.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                stationViewModel.data = it
                // The first non-empty emission adds two keys in a row: the full station list and
                // an ad section directly after it.
                if (hasViewType("VIEW_TYPE_ALL_STATION")) {
                    viewTypes[++viewTypeCounter] = ViewTypeItem(viewTypeCounter, "VIEW_TYPE_ALL_STATION", "all")
                    viewTypes[++viewTypeCounter] = ViewTypeItem(viewTypeCounter, "VIEW_TYPE_ADD", "view_type_ad")
                    adapter?.setItems(viewTypes)
                }
                adapter?.setAllStations(stationViewModel.data)
            }
        }

        // Languages get their own section on the first non-empty list, and later lists only update
        // the adapter.
        stationViewModel.languages?.observe(viewLifecycleOwner) {
            if (it?.isNotEmpty()!!) {
                if (hasViewType("VIEW_TYPE_LANGUAGE_OPTION")) {
                    viewTypes[++viewTypeCounter] = ViewTypeItem(viewTypeCounter, "VIEW_TYPE_LANGUAGE_OPTION", "languages")
                    adapter?.setItems(viewTypes)
                }
                adapter?.setLanguageList(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The host references are cleared so the fragment no longer holds the detached activity. The
     * ?. calls on them then do nothing.
     */
    override fun onDetach() {
        super.onDetach()
        interactionListener = null
        allDataListener = null
        viewAllClickListener = null
    }

    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(item: ViewTypeItem?)
    }

    interface ViewAllClickListener {
        fun onViewAllFavourites()
        fun onViewAllCountries()
        fun onViewAllRecent()
        fun onViewAllMostPlayed()
        fun onViewAllCountry(country: String?)

        fun onViewAllByCategory(category: String?)
    }

    /**
     * Choosing a country only opens the confirmation sheet; nothing changes until the user
     * confirms.
     */
    override fun onCountrySelected(position: Int, countryName: String, image: Int?) {
        // The preference is written only when Change is tapped; Cancel only closes the dialog.
        showCountryDialog(countryName, image)
    }

    private fun dismissCountryDialog() {
        // dismiss is called only on an existing dialog that is showing, so a second close or a
        // close before any dialog has opened does nothing.
        if (bottomSheetDialog != null && bottomSheetDialog?.isShowing == true) {
            bottomSheetDialog!!.dismiss()
        }
    }

    private fun showCountryDialog(countryName: String, image: Int?) {

        // A new sheet is built on every call and replaces the stored reference. The cast means the
        // host must be an FmRadioActivity.
        bottomSheetDialog =
            BottomSheetDialog(activity as FmRadioActivity, StyleRes.CustomBottomSheetDialogTheme)
        val dialogView = (activity as FmRadioActivity).layoutInflater.inflate(
            LayoutIds.change_country_bottom_sheet,
            null
        )
        bottomSheetDialog?.setContentView(dialogView)
        bottomSheetDialog?.show()
        // The views are looked up after setContentView, and the !! means the sheet layout must
        // contain all five ids.
        val flag = bottomSheetDialog?.findViewById<RoundRectCornerImageView>(IdRes.country_flag)!!
        val txtCountryName = bottomSheetDialog?.findViewById<TextView>(IdRes.country_name)!!
        val description = bottomSheetDialog?.findViewById<TextView>(IdRes.description)!!
        val cancel = bottomSheetDialog?.findViewById<ImageView>(IdRes.cancel)!!
        val change = bottomSheetDialog?.findViewById<Button>(IdRes.change)!!
        txtCountryName.text = countryName
        ViewUtils.styleTitle(txtCountryName)
        ViewUtils.styleBody(description)
        ViewUtils.styleBody(change)
        // A null or non-positive image, for example 0, falls back to the no-flag drawable.
        if (image != null) {
            if (image > 0) {
                flag.setImageResource(image)
            } else {
                flag.setImageResource(DrawableRes.flag_no_flag)
            }
        } else {
            flag.setImageResource(DrawableRes.flag_no_flag)
        }
        cancel.setOnClickListener {
            dismissCountryDialog()
        }
        // The country is saved to preferences so the next observeStations call uses it. The field
        // is updated before updateSelectedCountryFlag because that method reads it.
        change.setOnClickListener {
            dismissCountryDialog()
            PrefUtils.putString(activity, PrefUtils.KEY_COUNTRY, countryName)
            this.countryName = countryName
            updateSelectedCountryFlag()
            // Reloading sets the saved country and refetches stations for it.
            stationViewModel.setCountry(countryName)
            stationViewModel.fetchStations()

        }
    }

    /**
     * Looks up the flag resource by country name in CountryFlags. A null name, a name missing from
     * the map or an id of 0 or less all show the no-flag drawable.
     */
    private fun updateSelectedCountryFlag() {
        if (countryName != null) {
            val flagId = CountryFlags.getFlagMap()?.get(countryName!!)
            if (flagId != null) {
                if (flagId > 0) {
                    requireView().findViewById<CircleImageView>(IdRes.img_seleted_country)?.setImageResource(flagId)
                } else {
                    requireView().findViewById<CircleImageView>(IdRes.img_seleted_country)?.setImageResource(DrawableRes.flag_no_flag)
                }
            } else {
                requireView().findViewById<CircleImageView>(IdRes.img_seleted_country)?.setImageResource(DrawableRes.flag_no_flag)
            }
        } else {
            requireView().findViewById<CircleImageView>(IdRes.img_seleted_country)?.setImageResource(DrawableRes.flag_no_flag)
        }

    }
}
