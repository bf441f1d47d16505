/*
 * On rewarded ad dismissal, runs the action only if a reward was earned, then resets the flag.
 */
package com.ixrovel.themelib

import android.app.Activity
import kotlin.jvm.internal.Ref

internal fun PremiumAdManager.rewardedAdDismissedBody(
    rewardEarned: Ref.BooleanRef,
    callback: PremiumAdManager.PremiumAdCallback,
    activity: Activity
) {
    if (rewardEarned.element) {
        callback.performAction(activity)
    }
    // The reset happens even when no action ran, so a later dismissal needs a newly earned reward.
    rewardEarned.element = false
}
