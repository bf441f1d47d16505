/*
 * Runs the first-launch theme setup: reads the ISFIRSTTIMENEW preference and, if it is still set,
 * clears it and branches on the nullable answer from RemotConfigUtils.IsDarkTheme.
 */
package com.ixrovel.themelib

import android.content.Context

// Applies the remote-config theme choice once, on the first launch
internal class FetchFirebaseRemoteConfigTask(private val context: Context) {

    suspend fun run() {
        try {
            if (AppThemePrefrences.GetBooleanSharedPreference(context, "ISFIRSTTIMENEW", true)) {
                // The flag is cleared before the lookup, so this branch is not entered again even
                // if a later step throws.
                AppThemePrefrences.SetBooleanSharedPreference(context, "ISFIRSTTIMENEW", false)
                val isDarkTheme = RemotConfigUtils.IsDarkTheme(context)
                // null sets NEW_THEME_DEFAULT to 0; true writes NIGHT_MODE to preferences and the
                // config map; false hands off to checkRCTheme.
                if (isDarkTheme == null) {
                    ThemeUtils.NEW_THEME_DEFAULT = 0
                } else if (isDarkTheme) {
                    AppThemePrefrences.SetBooleanSharedPreference(context, "NIGHT_MODE", true)
                    AppThemePrefrences.getAppConfig()!!["NIGHT_MODE"] = true
                } else {
                    ThemeUtils.checkRCTheme(context)
                }
            }
        } catch (e: Exception) {
        }
    }
}
