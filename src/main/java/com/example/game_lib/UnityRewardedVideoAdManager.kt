/*
 * Shows rewarded videos through a single manager kept in the companion and bound to the first
 * activity that is still alive. Whether a video counts as shown depends only on the shared
 * isAdReady flag, which callers can set because it is public.
 */
package com.example.game_lib

import android.util.Log
import androidx.fragment.app.FragmentActivity

class UnityRewardedVideoAdManager(private val activity: FragmentActivity) {

    companion object {
        private var instance: UnityRewardedVideoAdManager? = null
        /**
         * Shared by all instances; showRewardedVideoAd reads it on every call.
         */
        var isAdReady = false
        fun getInstance(): UnityRewardedVideoAdManager? {
            return instance
        }

        fun setInstance(newInstance: UnityRewardedVideoAdManager?) {
            instance = newInstance
        }
        /**
         * The first activity is kept until it is destroyed; setInstance(null) lets the next call bind a new one.
         */
        fun getOrCreateManager(activityContext: FragmentActivity): UnityRewardedVideoAdManager {
            if (getInstance() == null || getInstance()!!.activity.isDestroyed) {
                setInstance(UnityRewardedVideoAdManager(activityContext))
            }
            return getInstance()!!
        }
    }

    fun loadRewardedVideoAd(callback: (Boolean) -> Unit) {
    }

    /**
     * When ready, only adShown(true) fires. When not ready, adShown gets false and onUserRewarded
     * still gets true, so the caller grants the reward without an ad.
     */
    fun showRewardedVideoAd(adShown: (Boolean) -> Unit, onUserRewarded: (Boolean) -> Unit) {
        if(isAdReady) {
            adShown.invoke(true)
        }else{
            Log.e("UnityAds", "UnityRewarded Ad not ready")
            adShown.invoke(false)
            onUserRewarded.invoke(true)
        }
    }

}
