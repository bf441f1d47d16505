/*
 * Sends false to the boolean callback when run; it holds no other state.
 */
package com.ixrovel.themelib

internal class AppOpenAdsResumeFalse7(private val callback: RemotConfigUtils.BooleanCallback) {
    suspend fun run() { callback.onResult(false) }
}
