/*
 * Hands a constant false to the given boolean callback whenever run is called.
 */
package com.ixrovel.themelib

internal class AppOpenAdsResumeFalse2(private val callback: RemotConfigUtils.BooleanCallback) {
    suspend fun run() { callback.onResult(false) }
}
