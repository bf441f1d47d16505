/*
 * Wraps a boolean callback and, before passing the remote answer on, narrows it by premium status
 * and showAdByTime.
 */
package com.ixrovel.themelib

import android.util.Log

class NativeAdsBackgroundCallback(
    private val isPremiumUser: Boolean,
    private val showAdByTime: Boolean?,
    private val callback: RemotConfigUtils.BooleanCallback
) : RemotConfigUtils.BooleanCallback {
    override fun onResult(result: Boolean) {
        Log.d("l_n_base_ad_adapter_hii", "shouldLoadNativeAdsInBackground: $result ${{ !isPremiumUser }()} $showAdByTime")
        // Because && short-circuits, showAdByTime is unwrapped only when result is true and the
        // user is not premium; for example, true, false, true forwards true.
        callback.onResult(result && !isPremiumUser && showAdByTime!!)
    }
}
