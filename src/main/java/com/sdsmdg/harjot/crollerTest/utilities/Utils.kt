package com.sdsmdg.harjot.crollerTest.utilities

import android.app.Activity
import android.content.Context
import com.ixrovel.themelib.AppThemePrefrences

/**
 * The app's ad-timing gate. Callers pass the interval from RemotConfigUtils.getRcAdShowTime
 * (milliseconds; negative or zero when Remote Config sets none) and get true when an ad may be
 * shown now.
 */
object Utils {

    /**
     * When a notification opened the app, GenericNotificationManager stores a deadline
     * (now + landing minutes) under this key; no ad is shown before it.
     */
    const val NOTIFICATION_AD_FREE_UNTIL = "OPEN_TIME_WHEN_COME_FROM_NOTIFICATION"

    /**
     * First launch time written once by MusicSplash.
     */
    const val FIRST_LAUNCH_TIME = "SPLASH_OPENED_TIME_AT_FIRST_LAUNCH"

    /**
     * True when ads may show: at least [rcAdShowTime] ms have passed since the first launch and no
     * notification ad-free deadline is still running. An interval of zero or less means no wait; a
     * first launch that was never recorded counts as long ago. A null context gives false.
     *
     * Example: with "ad_show_time" = 5 (minutes), rcAdShowTime is 300000, so a user who first
     * opened the app 4 minutes ago sees no ad and one who opened it 6 minutes ago does.
     */
    @JvmStatic
    fun isShowAdByRcTime(context: Context?, rcAdShowTime: Long): Boolean {
        if (context == null) return false
        return isAllowedAt(
            System.currentTimeMillis(),
            AppThemePrefrences.GetLongSharedPreference(context, FIRST_LAUNCH_TIME, 0L),
            AppThemePrefrences.GetLongSharedPreference(context, NOTIFICATION_AD_FREE_UNTIL, 0L),
            rcAdShowTime
        )
    }

    /**
     * Same check as [isShowAdByRcTime], for an activity that may already be gone (then false).
     */
    @JvmStatic
    fun isAdShowTimeElapsed(activity: Activity?, rcAdShowTime: Long): Boolean {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return false
        return isShowAdByRcTime(activity, rcAdShowTime)
    }

    /**
     * The arithmetic of [isShowAdByRcTime] on plain numbers: ads are allowed once now is past the notification
     * deadline and now - firstLaunch >= interval. firstLaunch <= 0 means unknown (allowed).
     */
    @JvmStatic
    fun isAllowedAt(now: Long, firstLaunch: Long, adFreeUntil: Long, rcAdShowTime: Long): Boolean {
        if (adFreeUntil > now) return false
        if (rcAdShowTime <= 0L || firstLaunch <= 0L) return true
        return now - firstLaunch >= rcAdShowTime
    }
}
