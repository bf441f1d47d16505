/*
 * Resolves the interstitial ad unit id for the premium flow and hands it to
 * loadInterstitialAdOnPremiumInner on the main dispatcher, together with the shared adLoaded and
 * timeOut flags.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.text.TextUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PremiumAdManager.loadInterstitialAdOnPremiumBody(
    activity: Activity,
    adLoaded: Ref.BooleanRef,
    timeOut: Ref.BooleanRef,
    manager: PremiumAdManager,
    callback: PremiumAdManager.PremiumAdCallback
) {
    val interstitial = Ref.ObjectRef<String>()
    interstitial.element = RemotConfigUtils.getThemeInterstitialAd(activity)
    // An empty id from remote config, or a null one since isEmpty treats null as empty, is
    // replaced by a fixed fallback id.
    if (TextUtils.isEmpty(interstitial.element)) {
        interstitial.element = "ca-app-pub-0000000000000000/0000000000"
    }
    withContext(Dispatchers.Main) {
        loadInterstitialAdOnPremiumInner(
            interstitial,
            activity,
            adLoaded,
            timeOut,
            manager,
            callback
        )
    }
}
