/*
 * Forwards native ad revenue to GameThemeUtils.trackPaidEvent with the activity's native home ad
 * ID, response info and the ad; nativeHomeAdId must be non-null when revenue arrives, or the !!
 * throws.
 */
package com.example.game_lib

import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback

class NativeAdPaidCallback(
    private val activity: GameActivity,
    private val ad: NativeAd
) : NativeAdEventCallback {
    override fun onAdPaid(adValue: AdValue) {
        super.onAdPaid(adValue)

        GameThemeUtils.trackPaidEvent(
            activity,
            adValue,
            activity.nativeHomeAdId!!,
            ad.responseInfo,
            GameThemeUtils.nativeType,
            ad
        )
    }
}
