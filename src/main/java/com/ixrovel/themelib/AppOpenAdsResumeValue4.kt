/*
 * Passes the boolean captured at construction to the callback when run.
 */
package com.ixrovel.themelib

internal class AppOpenAdsResumeValue4(private val callback: RemotConfigUtils.BooleanCallback, private val value: Boolean) {
    suspend fun run() { callback.onResult(value) }
}
