/*
 * Answers the callback with false without reading any remote value.
 */
package com.ixrovel.themelib

internal class NativeAdsBackgroundFalseTask(private val callback: RemotConfigUtils.BooleanCallback) {
    suspend fun run() {
        callback.onResult(false)
    }
}
