/*
 * Loads a native ad for an exit screen and binds it to a prebuilt ad layout. A load request first
 * takes an ad that is already available, from the pool or else from the backfill container, and
 * stores it both in the shared NativeAdSingleton and in `ad`. It then asks the pool for a fresh
 * ad, which on success replaces the singleton entry and is added to the pool. `intiView` must run
 * before `setNativeAdId`, which reads the singleton and either fills and registers the layout or
 * hides it.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.NativeAdAsBannerBackFillContainer
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback
import com.ixrovel.themelib.native_ad_pool.NativeAdPool

/**
 * A null activity makes every load request return immediately, because the ad unit id cannot be
 * resolved.
 */
class LoadLargeNativeAd constructor(val activity: Activity?) {
    private var mNativeAdBody: TextView? = null
    private var mAdView: NativeAdView? = null
    private var mNativeAdChoices: AdChoicesView? = null
    var nativeAdSocialContext:TextView? = null
    private var nativeAdIcon: ImageView? = null
    private var nativeAdTitle: TextView? = null
    private var mNativeAdMedia: MediaView? = null
    private var nativeAdCallToAction: TextView? = null
    /**
     * Root container of the ad layout, switched between VISIBLE and GONE by setNativeAdId.
     */
    private var nativeAds:View? = null
    /**
     * Latest ad this instance picked up, overwritten by cacheNativeAd, by the load callback and by
     * setNativeAdId.
     */
    var ad: NativeAd? = null

    private var mNativeAdSponsoredLabel: TextView? = null

    /**
     * With a null view every field stays null, so later binding calls do nothing on the views.
     */
    fun intiView(view: View?) {
        mAdView = view?.findViewById(R.id.ad_view)
        mNativeAdMedia = view?.findViewById(R.id.native_ad_media)
        mNativeAdBody = view?.findViewById(R.id.native_ad_body)
        mNativeAdSponsoredLabel = view?.findViewById(R.id.native_ad_sponsored_label)
        nativeAdCallToAction = view?.findViewById(R.id.native_ad_call_to_action)
        nativeAdSocialContext = view?.findViewById(R.id.native_ad_social_context)
        nativeAdIcon = view?.findViewById(R.id.native_ad_icon)
        nativeAdTitle = view?.findViewById(R.id.native_ad_title)
        mNativeAdChoices = view?.findViewById(R.id.native_ad_choices)
        nativeAds = view?.findViewById(R.id.native_ads)
    }

    fun loadExitAd() {

        Log.d("hii_exit_load_native", "loadExitAd: ${!NativeAdSingleton.hasNativeAd()}")

        // A request is made only when the singleton holds no ad, so repeated calls while one is
        // held start no new load.
        if(!NativeAdSingleton.hasNativeAd()) {
            lodNativeAd()
        }
    }

    fun loadExitAdSingleton(nativeAd: NativeAd) {
        NativeAdSingleton.setNativeAd(nativeAd)
    }


    /**
     * The pool is preferred, with the backfill container's loadedNativeAd as the fallback; when
     * neither has an ad, the singleton and `ad` keep their previous values.
     */
    private fun cacheNativeAd() {
        if (NativeAdPool.getInstance().hasAds()) {
            val unifiedNativeAd = NativeAdPool.getInstance().ad
            NativeAdSingleton.setNativeAd(unifiedNativeAd)
            ad = unifiedNativeAd
        } else {

            val instance = NativeAdAsBannerBackFillContainer
            if (instance.loadedNativeAd != null) {
                val backFillAd = instance.loadedNativeAd
                NativeAdSingleton.setNativeAd(backFillAd)
                ad = backFillAd
            }
        }
    }
    fun lodNativeAd(stringRes: Int = R.string.music_exit_native_ad_id) {
        val adUnitId = activity?.getString(stringRes) ?: return
        // An ad is already on hand before the asynchronous request below finishes.
        cacheNativeAd()
        activity?.let {
            NativeAdPool.getInstance().loadPoolNativeAd(
                it,
                adUnitId,
                object : CustomNativeAdLoadCallback() {
                    override fun onAdLoaded(unifiedNativeAd: NativeAd) {
                        Log.d("hii_exit_load_native", "onAdLoaded:  ${ThemeUtils.getActivityIsAlive(activity)}")
                        loadExitAdSingleton(unifiedNativeAd)
                        // The fresh ad is also put into the pool, so a later cacheNativeAd call
                        // can take it.
                        NativeAdPool.getInstance().addAd(unifiedNativeAd)
                        ad = unifiedNativeAd
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        Log.d("hii_exit_load_native", "onAdFailedToLoad: $adError")
                    }
                },
            )
        }

    }


    /**
     * When isAdShow is false or the singleton is empty, the container is hidden and nothing is
     * bound.
     */
    fun setNativeAdId(isAdShow:Boolean) {
        try {
            this.ad = NativeAdSingleton.nativeAd
            if(isAdShow && this.ad!=null) {
                nativeAds?.visibility = View.VISIBLE
                mNativeAdBody?.text = ad?.body
                mNativeAdSponsoredLabel?.text = ad?.advertiser
                nativeAdCallToAction?.text = ad?.callToAction
                nativeAdTitle?.text = ad?.headline
                // Without an icon the icon view is set to GONE, so the layout collapses around it.
                if (ad?.icon != null) {
                    nativeAdIcon?.setImageDrawable(ad?.icon?.drawable)
                    nativeAdIcon?.visibility = View.VISIBLE
                } else {
                    nativeAdIcon?.visibility = View.GONE
                }
                // The asset views are assigned before registerNativeAd, which ties this ad and the
                // media view to the NativeAdView.
                mAdView?.advertiserView = mNativeAdSponsoredLabel
                mAdView?.bodyView = mNativeAdBody
                mAdView?.callToActionView = nativeAdCallToAction
                mAdView?.headlineView = nativeAdTitle
                mAdView?.iconView = nativeAdIcon
                mAdView?.storeView = nativeAdSocialContext
                // adChoicesView is set only when the layout contains one.
                mNativeAdChoices?.let { mAdView?.adChoicesView = it }
                mAdView?.registerNativeAd(ad!!, mNativeAdMedia!!)
            }else{
                nativeAds?.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any exception during binding, including one from a `!!` on a null value, is logged,
            // and the visibility already set is left as it is.
            Log.e("hii_exit_load_native", "setNativeAdId error: $e")
        }

    }
}
