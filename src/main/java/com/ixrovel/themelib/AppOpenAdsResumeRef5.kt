/*
 * Sends the current element of a shared Ref.BooleanRef to the callback, read when run is called,
 * not at construction.
 */
package com.ixrovel.themelib

import kotlin.jvm.internal.Ref

internal class AppOpenAdsResumeRef5(private val callback: RemotConfigUtils.BooleanCallback, private val result: Ref.BooleanRef) {
    suspend fun run() { callback.onResult(result.element) }
}
