/*
 * Keeps at most one preloaded Google Mobile Ads native ad in process-wide state and shows it as a
 * banner-style view. preloadNativeAd reads the remote-config switch on an IO coroutine, then
 * builds and starts the load on the main thread. When the ad arrives it is stored and the caller's
 * callback runs; the loading flag blocks overlapping requests until that request ends.
 * showNativeAdInContainer uses up the stored ad: it inflates the layout, fills and registers the
 * asset views, adds the view to the container, clears the slot and starts the next preload. With
 * no ad ready it only starts a preload and returns false.
 */
package com.ixrovel

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.example.game_lib.isMobileAdsInitialized
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.nativead.CustomNativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaContent
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.R
import com.ixrovel.themelib.RemotConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object NativeAdAsBannerBackFillContainer {

    /**
     * The single stored ad, set in onNativeAdLoaded and cleared once showNativeAdInContainer has
     * added it to a container.
     */
    var loadedNativeAd: NativeAd?= null
    /**
     * True from the start of a request until it fails, is switched off, finds the SDK
     * uninitialized, throws, or delivers an ad.
     */
    private var loading = false
    /**
     * Wall-clock time of the most recent successful load.
     */
    private var loadedAtMillis: Long = 0L

    /**
     * adLoaded runs at once on the caller's thread when an ad is already stored, and on Main after
     * a successful load. It never runs when the request fails, is skipped or is switched off.
     */
    fun preloadNativeAd(context: Context?, adLoaded: () -> Unit) {
        try {
            Log.d("backfill_banner_native", "$loadedNativeAd ${loading} " + context)
            // An ad that is already stored is reported straight away. A call made while another
            // load is running returns and drops its callback.
            if (context == null || loading || loadedNativeAd != null) {
                if (loadedNativeAd != null) {
                    adLoaded.invoke()
                }
                return
            }
            // Set before the coroutine starts, so a second call made during the remote-config read
            // returns early.
            loading = true

            CoroutineScope(Dispatchers.IO).launch {
                // When the switch is off, the flag is cleared so that a later call can check the
                // switch again.
                val isBackFillAdOn = RemotConfigUtils.getBackFillNativeRC(context)
                if (!isBackFillAdOn) {
                    loading = false
                    return@launch
                }

                // A unit id from remote config wins, and the string resource is used only when
                // that call returns null.
                val actualId = RemotConfigUtils.getBackfillNativeId(context)
                    ?: context.getString(R.string.native_ad_for_banner_unit_id)

                withContext(Dispatchers.Main) {
                    try {
                        val videoOptions = VideoOptions.Builder()
                            .setStartMuted(true)
                            .build()

                        // Requests only the NATIVE format, with video starting muted.
                        val adRequest = NativeAdRequest.Builder(actualId, listOf(NativeAd.NativeAdType.NATIVE))
                            .setVideoOptions(videoOptions)
                            .build()

                        val adLoaderCallback = object : NativeAdLoaderCallback {

                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                Log.d("backfill_banner_native", "onFailed $adError")
                                // Clearing the flag lets the next preload retry; adLoaded is not
                                // called.
                                loading = false
                            }

                            override fun onAdLoadingCompleted() {
                                super.onAdLoadingCompleted()
                            }

                            override fun onBannerAdLoaded(ad: BannerAd) {
                                super.onBannerAdLoaded(ad)
                            }

                            override fun onCustomNativeAdLoaded(ad: CustomNativeAd) {
                                super.onCustomNativeAdLoaded(ad)
                            }

                            // Stores the ad, stamps the load time and attaches event handling.
                            // adLoaded is posted to Main in a new coroutine, so it runs after this
                            // callback returns.
                            override fun onNativeAdLoaded(unifiedNativeAd: NativeAd) {
                                Log.d("backfill_banner_native", "onNativeAdLoaded: $context ")
                                loading = false
                                loadedNativeAd = unifiedNativeAd
                                loadedAtMillis = System.currentTimeMillis()
                                unifiedNativeAd.setAdEventCallback(object : NativeAdEventCallback{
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

                                    // Passes each paid event, with the unit id, the "native_ad"
                                    // label and the response info, to the analytics helper. Any
                                    // throwable from tracking is caught and ignored.
                                    override fun onAdPaid(aValue: AdValue) {
                                        super.onAdPaid(aValue)
                                        try {
                                            NewFirebaseAnalyticsUtils.setAdTracking(context, aValue,actualId,"native_ad",unifiedNativeAd.responseInfo)
                                        } catch (e: Throwable) {
                                        }
                                    }

                                    override fun onAdShowedFullScreenContent() {
                                        super.onAdShowedFullScreenContent()
                                    }

                                    override fun onAdSwipeGestureClicked() {
                                        super.onAdSwipeGestureClicked()
                                    }
                                })
                                CoroutineScope(Dispatchers.Main).launch {
                                    adLoaded.invoke()
                                }
                            }
                        }

                        Log.d("backfill_banner_native", "NativeAd load ho raha h")
                        // Without an initialized SDK no load is started, and the flag is reset so
                        // that a later call can try again.
                        if(isMobileAdsInitialized()){
                            NativeAdLoader.load(adRequest, adLoaderCallback)
                        } else {
                            loading = false
                        }

                    } catch (e: Exception) {
                        Log.d("backfill_banner_native", "onAdLoaded $e")
                        // An exception while the request is being built also clears the flag, so
                        // loading never stays stuck at true.
                        loading = false
                    }
                }
            }
        } catch (e: Throwable) {
            Log.d("backfill_banner_native", "outeer ex $e")
            // Covers failures thrown before or while the coroutine is launched.
            loading = false
        }
    }


    /**
     * Returns true only when an ad view was added to the container. With fromPlayer set, the title
     * and body text are coloured white.
     */
    fun showNativeAdInContainer(container: ViewGroup?, activity: FragmentActivity?, fromPlayer: Boolean = false): Boolean {

        val nativeAd = loadedNativeAd
        Log.d("backfill_banner_tag", "activity $activity container $container nativeAd $nativeAd")

        // If any input is missing, the stored ad is kept and a preload is attempted. A null
        // activity makes that preload return at once.
        if (activity == null || container == null || nativeAd == null) {
            preloadNativeAd(activity) {
            }

            return false
        } else {
            // Inflated without a parent. If the root is not a NativeAdView, the method returns
            // false and the stored ad is kept.
            val adView = LayoutInflater.from(activity).inflate(R.layout.layout_native_ad_as_banner_backfill, null) as? NativeAdView
                ?: return false
            val mediaContent: MediaContent? = nativeAd.mediaContent
            // Picks the visual in order: video shows the media view and hides the icon, else the
            // main image goes into the icon view, else the app icon, else the icon is hidden. For
            // example, an image-only ad puts its main image into the icon view.
            if (mediaContent?.hasVideoContent == true) {
                val mediaView: ImageView = adView.findViewById(R.id.native_ad_media)
                mediaView.visibility = View.VISIBLE
                adView.findViewById<ImageView>(R.id.ad_app_icon).visibility = View.GONE
            } else if (mediaContent?.mainImage != null) {
                val iconView: ImageView = adView.findViewById(R.id.ad_app_icon)
                iconView.setImageDrawable(mediaContent.mainImage)
                iconView.visibility = View.VISIBLE
            } else if (nativeAd.icon?.drawable != null) {
                val iconView: ImageView = adView.findViewById(R.id.ad_app_icon)
                iconView.setImageDrawable(nativeAd.icon?.drawable)
                iconView.visibility = View.VISIBLE
            } else {
                adView.findViewById<ImageView>(R.id.ad_app_icon).visibility = View.GONE
            }
            adView.findViewById<TextView>(R.id.native_ad_title).text = nativeAd.headline
            // The body falls back to the star rating as text, for example 4.5 becomes "4.5", and
            // then to an empty string.
            adView.findViewById<TextView>(R.id.native_ad_body).text =
                nativeAd.body ?: nativeAd.starRating?.toString() ?: ""
            adView.findViewById<TextView>(R.id.native_ad_call_to_action).text =
                nativeAd.callToAction
            Log.d("backfill_banner_tag", "nativeAd body: ${nativeAd.body}")

            // Tells the NativeAdView which child holds each asset.
            adView.setHeadlineView(adView.findViewById(R.id.native_ad_title))
            adView.setBodyView(adView.findViewById(R.id.native_ad_body))
            adView.setCallToActionView(adView.findViewById<TextView>(R.id.native_ad_call_to_action))
            adView.setIconView(adView.findViewById<ImageView>(R.id.ad_app_icon))

            val adChoicesView = adView.findViewById<AdChoicesView>(R.id.native_ad_choices)

            // The layout may lack an AdChoices slot, in which case none is set.
            if (adChoicesView != null) {
                adView.setAdChoicesView(adChoicesView)
            }
            Log.d("fromPlayer", "show ho gayafromPlayer ")
            if(fromPlayer){
                Log.d("fromPlayer", "show hofromPlayer gaya ")
                adView.findViewById<TextView>(R.id.native_ad_title).setTextColor(ContextCompat.getColor(activity,R.color.white))
                adView.findViewById<TextView>(R.id.native_ad_body).setTextColor(ContextCompat.getColor(activity,R.color.white))
            }
            // Binds the ad to the view after all asset views are set, with the media view passed
            // explicitly.
            adView.registerNativeAd(nativeAd, adView.findViewById(R.id.native_ad_media))
            Log.d("backfill_banner_tag", "show ho gaya ")
            container.addView(adView)
            // Each ad is shown once, so the slot is emptied before refilling.
            loadedNativeAd = null

            // Starts loading the next ad right away so that a later call has one ready.
            preloadNativeAd(activity) {
            }
            return true
        }
    }

}
