/*
 * Keeps loaded native ads in one list on the companion object, so every caller shares the same
 * ads. setNativeAd appends, nativeAd peeks at the oldest entry without removing it, and
 * getNativeArrayList returns that same list rather than a copy.
 */
package com.ixrovel.themelib

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd

class NativeAdSingleton {

    companion object {

        @JvmStatic
        val unifiedNativeAdArrayList: MutableList<NativeAd> = ArrayList()

        @JvmStatic
        val nativeAd: NativeAd?
            get() {
                return if (unifiedNativeAdArrayList.isNotEmpty() && unifiedNativeAdArrayList.size > 0) {
                    unifiedNativeAdArrayList[0]
                } else null
            }

        @JvmStatic
        fun getNativeArrayList(): List<NativeAd> {
            return unifiedNativeAdArrayList
        }

        @JvmStatic
        fun hasNativeAd(): Boolean {
            return unifiedNativeAdArrayList.isNotEmpty() && unifiedNativeAdArrayList.size > 0
        }

        @JvmStatic
        fun setNativeAd(unifiedNativeAd: NativeAd?) {
            // A null ad is ignored rather than stored.
            if (unifiedNativeAd != null) {
                unifiedNativeAdArrayList.add(unifiedNativeAd)
            }
        }
    }
}
