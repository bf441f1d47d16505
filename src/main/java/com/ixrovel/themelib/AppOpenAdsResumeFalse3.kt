/*
 * Answers the wrapped boolean callback with a fixed false each time it runs.
 */
package com.ixrovel.themelib

internal class AppOpenAdsResumeFalse3(private val callback: RemotConfigUtils.BooleanCallback) {
    suspend fun run() { callback.onResult(false) }
}
