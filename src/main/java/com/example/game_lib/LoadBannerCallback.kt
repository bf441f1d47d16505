/*
 * Sends a banner ad's paid event to GameThemeUtils.trackPaidEvent. It supplies the banner unit id
 * as a string, the response info of the ad, the banner type and GamePlayActivity's banner view.
 */
package com.example.game_lib

import android.util.Log
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue

class LoadBannerCallback(
    private val activity: GamePlayActivity,
    private val bannerAd: BannerAd
) : BannerAdEventCallback {

    override fun onAdPaid(value: AdValue) {
        super.onAdPaid(value)
        try {
            GameThemeUtils.trackPaidEvent(
                activity,
                value,
                "${GamePlayActivity.getBannerAdUnitId(activity)}",
                bannerAd?.responseInfo,
                GameThemeUtils.bannerType,
                GamePlayActivity.getBannerAdView(activity)
            )
        }catch (ex:Throwable){
            // A throwable raised while tracking is only written to the debug log, never rethrown.
            Log.d("added_shimmer_", "Throwable: 1"+ex)

        }
    }
}
