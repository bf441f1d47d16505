/*
 * Holds one banner AdView for the whole process, creating the holder lazily and releasing the view
 * through destroy.
 */
package com.ixrovel.themelib

import com.google.android.libraries.ads.mobile.sdk.banner.AdView

class BannerAdSingleton private constructor() {
    var mBannerAd: AdView? = null

    fun destroy() {
        mBannerAd?.destroy()
        // Clearing the reference drops the destroyed view so a fresh banner can be assigned next.
        mBannerAd = null
    }

    companion object {

        @Volatile private var instance: BannerAdSingleton? = null

        fun getInstance(): BannerAdSingleton {
            // The volatile field and the second null check inside synchronized mean two threads
            // cannot create separate holders.
            return instance ?: synchronized(this) {
                instance ?: BannerAdSingleton().also { instance = it }
            }
        }

    }
}
