package com.ixrovel

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.ixrovel.themelib.R

/**
 * Used by themelib BaseActivityParent and musicplayer DeeplinkActivity: one adaptive
 * banner loaded ahead of time (prefetchAdaptiveBannerAd) and later moved into a screen's ad
 * container (addBannerToAdContainer) in place of its shimmer placeholder.
 */
class BannerManager private constructor() {

    companion object {
        private val INSTANCE = BannerManager()

        @JvmStatic
        fun getInstance(): BannerManager = INSTANCE
    }

    private var adView: AdView? = null
    private var loaded = false
    private var loading = false

    /** Whether a prefetched banner is ready to be shown. */
    fun isLoaded(): Boolean = loaded && adView != null

    /** Starts loading an adaptive banner for the activity's width, unless one is loaded or loading. */
    fun prefetchAdaptiveBannerAd(activity: Activity) {
        if (loaded || loading) return
        loading = true
        val metrics = activity.resources.displayMetrics
        val widthDp = (metrics.widthPixels / metrics.density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp)
        val view = AdView(activity.applicationContext)
        adView = view
        val request = BannerAdRequest.Builder(activity.getString(R.string.banner_ad_unit_id), adSize).build()
        view.loadAd(request, object : AdLoadCallback<BannerAd> {
            override fun onAdLoaded(ad: BannerAd) {
                loading = false
                loaded = true
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                loading = false
                loaded = false
                adView = null
            }
        })
    }

    /** Moves the loaded banner into the container, replacing the placeholder; the banner is used once. */
    fun addBannerToAdContainer(container: FrameLayout, placeholder: View?) {
        val view = adView ?: return
        if (!loaded) return
        (view.parent as? ViewGroup)?.removeView(view)
        placeholder?.let { container.removeView(it) }
        container.removeAllViews()
        container.addView(view)
        container.visibility = View.VISIBLE
        adView = null
        loaded = false
    }
}
