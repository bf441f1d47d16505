/*
 * Process-wide registry mapping string keys, such as the constants below, to ad unit ids, shared
 * through a single object instance.
 */
package com.example.game_lib

import androidx.annotation.Keep

@Keep
object GameAdConfig {
    /**
     * putAdId overwrites any earlier value for a key, and getAdId returns null for keys never put.
     */
    private val adsIdMap = hashMapOf<String, String>()

    // Setters and Getters
    @JvmStatic
    fun getAdId(key: String): String? = adsIdMap[key]

    @JvmStatic
    fun putAdId(key: String, value: String) {
        adsIdMap[key] = value
    }

    // Constants
    const val BANNER_AD_ID_KEY = "BANNER_AD_ID_KEY"
    const val REWARDED_AD_ID_KEY = "REWARDED_AD_ID_KEY"
    const val IS_NIGHT_MODE = "IS_NIGHT_MODE"
    const val INTERSTITIAL_AD_ID_RC_KEY = "INTERSTITIAL_AD_ID_RC_KEY"
    const val NATIVE_HOME_AD_ID_RC_KEY = "NATIVE_HOME_AD_ID_RC_KEY"
    const val NATIVE_LOADING_SCREEN_AD_ID_RC_KEY = "NATIVE_AD_ID_RC_KEY"
}
