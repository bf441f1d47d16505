/*
 * Holds ad deferral settings that Gson maps from snake_case JSON keys: one flag for each ad
 * format, a flag for all ads, and a defer time.
 */
package com.ixrovel.themelib

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdsFreeModel(
    @SerializedName("all_ads_deferred") @Expose val allAdsDeferred: Boolean,
    @SerializedName("interstitial_ads_deferred") @Expose val interstitialAdsDeferred: Boolean,
    @SerializedName("banner_ads_deferred") @Expose val bannerAdsDeferred: Boolean,
    @SerializedName("app_open_ads_deferred") @Expose val appOpenAdsDeferred: Boolean,
    @SerializedName("native_ads_deferred") @Expose val nativeAdsDeferred: Boolean,
    @SerializedName("defer_time") @Expose val deferTime: Long
)
