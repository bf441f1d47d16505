/*
 * Requests the common native-ads flag from RemotConfigUtils and sends the answer through
 * NativeAdsBackgroundCallback, which combines it with premium status and showAdByTime before it
 * reaches the caller.
 */
package com.ixrovel.themelib

import android.app.Activity

internal class NativeAdsBackgroundTask(
    private val activity: Activity,
    private val isPremiumUser: Boolean,
    private val showAdByTime: Boolean?,
    private val callback: RemotConfigUtils.BooleanCallback
) {
    suspend fun run() {
        RemotConfigUtils.getCommonNativeAdsEnableValue(activity, NativeAdsBackgroundCallback(isPremiumUser, showAdByTime, callback))
    }
}
