/*
 * Calls the supplied callback with false on every run, ignoring any other state.
 */
package com.ixrovel.themelib

internal class AppOpenAdsResumeFalse6(private val callback: RemotConfigUtils.BooleanCallback) {
    suspend fun run() { callback.onResult(false) }
}
