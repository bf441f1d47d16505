/*
 * Reports banner ad revenue: when the ads SDK fires onAdPaid, the value is passed to
 * GameThemeUtils.trackPaidEvent with the activity's home banner ID and view, and any throwable is
 * only logged.
 */
package com.example.game_lib

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue

class BannerAdPaidCallback(
    private val context: GameActivity,
    private val bannerAd: BannerAd?
) : BannerAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        try {
            // The ID is read from the activity when revenue arrives, not from bannerAd, so it
            // reflects whatever homeBannerId holds then.
            val adID = context.homeBannerId

            GameThemeUtils.trackPaidEvent(
                context,
                value,
                adID.toString(),
                bannerAd?.responseInfo,
                GameThemeUtils.bannerType,
                context.homeBannerView,
            )
        } catch (e: Throwable) {
            Log.d("added_shimmer_", "Throwable: 1$e")
        }
    }
}
