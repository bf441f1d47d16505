/*
 * Builds the "Me" screen: a feature menu in a RecyclerView, the saved country with its flag, and a
 * native ad bound into a NativeAdView. onCreateView inflates the layout, builds the menu list and
 * looks up the ad views. The menu adapter is attached only when remote app data arrives.
 * onActivityCreated runs after onCreateView, so the ad views it fills already exist; it shows a
 * cached native ad, starts a fresh load and preloads an interstitial. The theme screen is opened
 * with request code 608, and onActivityResult may show that interstitial before restarting the
 * main activity as a new task.
 */
package org.ixrovel.newui.home

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import helpers.RadioPreferences as CountryPrefs

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixrovel.customthemelib.themepreferences.changetheme.ChangeAppTheme
import com.ixrovel.customthemelib.themepreferences.changetheme.NewChangeAppTheme
import com.ixrovel.music.hamburger.BaseActivity
import com.ixrovel.themelib.PreferenceUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.changeViewColorBlackOrWhite

import kk.FeatureItem

import li.NativeAdHolder

import ld.makeToast


import org.ixrovel.homepage.RoundCornerImageView
import org.ixrovel.newui.FmRadioBaseActivity
import org.ixrovel.newui.InterstitialAdManager
import org.ixrovel.transistor.CountryFlags
import org.ixrovel.transistor.R
import org.ixrovel.transistor.adapter.MyLibraryAdapter

import org.ixrovel.newui.OnAllDataListener

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

class MeFragment : Fragment() {

    private var rootView: View? = null

    /**
     * Set in onAttach only when the host activity implements OnAllDataListener, and cleared in
     * onDetach; the change-country click does nothing while it is null.
     */
    private var listener: OnAllDataListener? = null
    /**
     * Captured once in onCreateView; it decides whether the first menu entry is added and is
     * passed to MyLibraryAdapter.
     */
    private var isPremiumUser: Boolean = false

    /**
     * Written by both permission checks before the theme screen is launched; the getter and setter
     * expose the last result.
     */
    private var permissionsGranted = false

    /**
     * Appended to the store link that shareApp sends.
     */
    private val packageName = "com.example.fmradio"

    /**
     * Null until onCreateView builds it, so getMenuItems returns null before the view exists.
     */
    private var menuItems: ArrayList<FeatureItem>? = null

    fun getPermissionsGranted(): Boolean {
        return permissionsGranted
    }

    fun setPermissionsGranted(granted :Boolean) {
        permissionsGranted = granted
    }

    fun getMenuItems(): ArrayList<FeatureItem>? {
        return menuItems
    }

    /**
     * Ad asset views are looked up in onCreateView; before that they are null, and the safe calls
     * in populateNativeAd simply skip them.
     */
    private var mediaView: MediaView? = null
    private var headlineView: TextView? = null
    private var bodyView: TextView? = null
    private var storeView: TextView? = null
    private var advertiserView: TextView? = null
    private var callToActionButton: Button? = null
    private var nativeAdView: NativeAdView? = null
    private var nativeAd: NativeAd? = null

    fun getNativeAdView(): NativeAdView? {
        return nativeAdView
    }

    /**
     * Fills the headline and call-to-action text, registers the media, store and call-to-action
     * views with the ad view, then makes the ad visible. A null ad changes nothing. If the
     * visibility block throws, the ad view is hidden.
     */
    private fun populateNativeAd(nativeAd: NativeAd?) {
        // Set any native ad assets that are present
        nativeAd?.let { _ ->
            headlineView?.text = nativeAd.headline
            callToActionButton?.text = nativeAd.callToAction

            nativeAdView?.callToActionView = callToActionButton

            nativeAdView?.mediaView = mediaView
            nativeAdView?.storeView = storeView

            try {
                // A null or empty body leaves whatever text bodyView already had.
                if (!TextUtils.isEmpty(nativeAd.body)) {
                    bodyView?.text = nativeAd.body
                }
                mediaView?.visibility = View.VISIBLE
                nativeAdView?.visibility = View.VISIBLE

            } catch (ex: Exception) {
                nativeAdView?.visibility = View.GONE
            }
            if (nativeAdView != null) {
                // The ad is attached only after its asset views are registered and filled.
                nativeAdView?.setNativeAd(nativeAd)
            }
        }
    }

    /**
     * An ad that arrives while the user is premium is dropped. Otherwise it is kept in the field
     * and bound on screen. It is also stored in NativeAdHolder, so a later onActivityCreated can
     * show it at once, before its own load finishes.
     */
    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        if (ThemeUtils.isPremiumUser()){
            return
        }
        this@MeFragment.nativeAd = nativeAd
        populateNativeAd(nativeAd)
        NativeAdHolder.getHolder().setNativeAd(nativeAd)
    }




    /**
     * Runs only while the fragment has a context. The ad unit ID comes from a string resource. A
     * success goes through onNativeAdLoaded. A failure hides the ad view, even if a cached ad was
     * shown there.
     */
    fun loadNativeAds(){
        context?.let {
            val builder = AdLoader.Builder(requireContext(), requireContext().getString(R.string.me_screen_native_ad_id))

            builder.forNativeAd { unifiedNativeAd ->
                onNativeAdLoaded(unifiedNativeAd)

            }

            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(p0: LoadAdError) {
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
                    getNativeAdView()?.visibility= View.GONE

                }
            }).build()
            // A default request with no extra targeting.
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }


    /**
     * Both theme launches use code 608. If an interstitial is loaded, its callback is attached
     * before showing it, so dismissal handles the restart. With no ad and RESULT_OK, BaseActivity
     * starts immediately. Any other result with no ad does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 608) {

            InterstitialAdManager.interstitialAd?.let { interstitialAd ->
                interstitialAd.fullScreenContentCallback = FullScreenAdCallback(resultCode,this)
                // Show the interstitial ad
                InterstitialAdManager.showInterstitialAd(activity)
            } ?: run {
                // If the interstitial ad is not available and result code is OK, launch BaseActivity
                if (resultCode == Activity.RESULT_OK) {
                    val intent = Intent(activity, BaseActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK makes the started activity the only one in
                    // a fresh task, and finish() also closes the current activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    activity?.finish()
                }
            }
        }
    }
    /**
     * Holds the result code seen when the ad was shown, so the restart decision can wait until the
     * user closes the ad.
     */
    class FullScreenAdCallback(private val resultCode: Int, private val fragment: MeFragment) : FullScreenContentCallback() {

        override fun onAdFailedToShowFullScreenContent(p0: AdError) {
            super.onAdFailedToShowFullScreenContent(p0)

        }

        /**
         * After the ad is closed, a RESULT_OK restarts FmRadioBaseActivity as the sole task. Note
         * that this is a different class from the no-ad path in onActivityResult.
         */
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            if (resultCode == Activity.RESULT_OK) {
                val intent = Intent(fragment.activity, FmRadioBaseActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                fragment.startActivity(intent)
                fragment.activity?.finish()
            }
        }
    }

    /**
     * Non-premium users get a native ad only when isShowAdByRcTime accepts the remote-config
     * interval. The cached ad from NativeAdHolder is shown first, then a fresh load replaces it
     * when it arrives. Any exception while starting the load is ignored.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (ThemeUtils.isPremiumUser().not()){

            val isAdNeededLoad = AdDisplayTimeChecker.isShowAdByRcTime(activity, RemotConfigUtils.getNativeAdRcTime(requireActivity())
            )
            if (isAdNeededLoad){
                nativeAd = NativeAdHolder.getHolder().nativeAd
                nativeAd?.let { populateNativeAd(it) }
                    try {
                        loadNativeAds()
                    }catch (e : Exception){

                    }
            }
        }


        // Preloads one shared interstitial when remote config enables it and none is held yet, so
        // onActivityResult can show it later.
        activity?.let { activity ->
            if (RemotConfigUtils.isInterstitialAdEnabled(activity)) {
                if (InterstitialAdManager.interstitialAd == null) {
                    // A missing ad unit ID leaves only this let block, so no load is started.
                    val adUnitId = RemotConfigUtils.getInterstitialAdUnitId(activity) ?: return@let
                    InterstitialAdManager.load(activity, adUnitId) { interstitialAd ->
                        InterstitialAdManager.setInterstitialAd(interstitialAd)
                    }
                }
            }
        }

    }

    /**
     * A host that does not implement OnAllDataListener raises ClassCastException, which leaves
     * listener null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)


        try{
            listener = activity as OnAllDataListener
        }catch (e: ClassCastException){
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Sends plain text through a chooser. The subject and body share one string, and the body ends
     * with the store link built from packageName. If no app can handle the chooser, a long toast
     * is shown instead.
     */
    fun shareApp() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("text/plain")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_friends_for_radio_fm))
        intent.putExtra(
            Intent.EXTRA_TEXT, getString(R.string.invite_friends_for_radio_fm) + "\n" + "" + " https://play.google.com/store/apps/details?id=" + packageName
        )
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.invite_friend)))
        } catch (e: ActivityNotFoundException) {
            requireActivity().makeToast(getString(R.string.app_not_installed), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A saved country name is shown as text and looked up in CountryFlags. A positive resource ID
     * is used as the flag; a zero or negative ID, a name absent from the map, or a null name falls
     * back to flag_no_flag.
     */
    private fun updateCountryFlag() {

        val countryName = CountryPrefs.getString(activity, CountryPrefs.KEY_COUNTRY, "")
        if(countryName != null) {
            val countryNameView = rootView?.findViewById<TextView>(R.id.country_name)
            countryNameView?.text = countryName

            val resId = CountryFlags.flags()?.get(countryName)
            if (resId != null){
                if (resId > 0){
                    rootView?.findViewById<RoundCornerImageView>(R.id.img_seleted_country)?.setImageResource(resId)
                }else{
                    rootView?.findViewById<RoundCornerImageView>(R.id.img_seleted_country)?.setImageResource(R.drawable.flag_no_flag)
                }
            }else{
                rootView?.findViewById<RoundCornerImageView>(R.id.img_seleted_country)?.setImageResource(R.drawable.flag_no_flag)
            }

        }else{
            rootView?.findViewById<RoundCornerImageView>(R.id.img_seleted_country)?.setImageResource(R.drawable.flag_no_flag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.me_fragment, container, false)
        rootView?.findViewById<TextView?>(R.id.meText)?.let {
            it.changeViewColorBlackOrWhite()
        }

        isPremiumUser = ThemeUtils.isPremiumUser()

        // Each entry has a fixed number from 0 to 8, so skipped entries leave gaps. For example, a
        // premium user below Android Q gets numbers 2 to 8 only.
        menuItems= ArrayList<FeatureItem>().apply {

            if (!isPremiumUser){
                add(FeatureItem("Example Studio", R.drawable.ic_more_apps,0))
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(FeatureItem(resources.getString(R.string.audio_source), R.drawable.ic_audio_source,1))
            }
            add(FeatureItem(resources.getString(R.string.audio_recorder),  R.drawable.ic_radio_record,2))
            add(FeatureItem(resources.getString(R.string.sleep_timer),  R.drawable.ic_sleep_sleep,3))
            add(FeatureItem(resources.getString(R.string.theme),  R.drawable.ic_radio_theme,4))
            // With NIGHT_MODE on, the entry offers light mode; otherwise it offers dark mode. Both
            // use number 5.
            if (PreferenceUtils.getBoolean(activity, "NIGHT_MODE"))
                add(FeatureItem(resources.getString(R.string.light_mode),  R.drawable.ic_radio_dark,5))
            else
                add(FeatureItem(resources.getString(R.string.dark_mode),  R.drawable.ic_radio_dark,5))
            add(FeatureItem(resources.getString(R.string.equalizer),  R.drawable.ic_radio_eq,6))
            add(FeatureItem(resources.getString(R.string.language),  R.drawable.ic_language,7))
            add(FeatureItem(resources.getString(R.string.invite),  R.drawable.ic_invite,8))

        }

        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rootView?.findViewById<RecyclerView>(R.id.rv_my_library)?.setLayoutManager(manager)

        // The list stays empty until this callback sets the adapter. countryCount is the size of
        // appDataList, for example "4" for four entries, or "6" when the list is null or empty.
        RemotConfigUtils.fetchAppData(activity) {
            val countryCount :String = if (!it?.appDataList.isNullOrEmpty()){
                it?.appDataList!!.size.toString()
            }else{
                "6"
            }

            rootView?.findViewById<RecyclerView>(R.id.rv_my_library)?.apply {
                adapter = MyLibraryAdapter(requireActivity(),this@MeFragment,getMenuItems(), countryCount,isPremiumUser)
            }
        }

        rootView?.findViewById<TextView>(R.id.country_name)?.let {
            it.changeViewColorBlackOrWhite()
        }

        updateCountryFlag()


            // A tap asks the host activity to start a country change; the true flag is passed
            // through as given.
            rootView?.findViewById<LinearLayout>(R.id.change_country)?.let {
                it.setOnClickListener {
                    listener?.onCountryChange(true)
                }
            }

                // These lookups must happen here, before onActivityCreated calls populateNativeAd.
                // The icon view is searched inside nativeAdView, not in the whole layout.
                nativeAdView = rootView?.findViewById(R.id.ad_view)
                mediaView = rootView?.findViewById(R.id.native_ad_media)
                headlineView = rootView?.findViewById(R.id.native_ad_title)
                bodyView = rootView?.findViewById(R.id.native_ad_body)
                callToActionButton = rootView?.findViewById(R.id.native_ad_call_to_action)
                nativeAdView?.callToActionView = callToActionButton
                nativeAdView?.bodyView = bodyView
                nativeAdView?.advertiserView = advertiserView
                nativeAdView?.iconView = nativeAdView?.findViewById(R.id.ad_app_icon)
            return rootView
    }

    /**
     * Dropping the host reference stops later callbacks from reaching a detached activity.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Matched in onRequestPermissionsResult to pick out this fragment's permission request.
     */
    private val permissionRequestCode = 23

    /**
     * Both the read and write permissions from ThemeUtils must be granted. If they are,
     * NewChangeAppTheme opens with code 608; otherwise the required permissions are requested and
     * the flow continues in onRequestPermissionsResult.
     */
    fun checkPermissionsAndOpenTheme() {
         permissionsGranted = (ContextCompat.checkSelfPermission(
            requireActivity(),
            ThemeUtils.getReadPermission()
        ) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    ThemeUtils.getWritePermission()
                ) == PackageManager.PERMISSION_GRANTED)

        if (permissionsGranted) {


            startActivityForResult(Intent(activity, NewChangeAppTheme::class.java), 608)

        } else {
            requestPermissions(
                ThemeUtils.getRequiredPermissions(),
                permissionRequestCode
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Re-checks the real permission state instead of reading grantResults. If both permissions are
     * granted, it opens ChangeAppTheme with code 608; if either is denied, nothing is launched.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
             permissionsGranted = (ContextCompat.checkSelfPermission(
                requireActivity(),
                ThemeUtils.getReadPermission()
            ) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        ThemeUtils.getWritePermission()
                    ) == PackageManager.PERMISSION_GRANTED)

            if (permissionsGranted) {
                val intent = Intent(activity, ChangeAppTheme::class.java)
                startActivityForResult(intent,608)
            }
        }
    }

}
