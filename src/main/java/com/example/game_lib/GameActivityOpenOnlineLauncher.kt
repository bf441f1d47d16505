/*
 * Chooses how to start a game from the activity's mode and the given inputs. In online mode it
 * launches online play when connected and otherwise shows an offline sheet. Outside online mode,
 * recent games go to openOnlineGameFromRecent on a background coroutine. An empty zip path means
 * online play, and any other path hands off to GameActivityOpenOnlineCheck on Dispatchers.Default.
 * It runs on the caller's thread, and the coroutine branches return before their work finishes.
 */
package com.example.game_lib

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class GameActivityOpenOnlineLauncher(
    private val activity: GameActivity,
    private val playActivity: Activity,
    private val gameName: String?,
    private val title: String?,
    private val zipUrl: String?,
    private val oldVersion: String?,
    private val fromRecent: Boolean?,
    private val zipFilePath: String?,
    private val id: String?
) {
    fun run() {
        if (activity.isOnlineMode) {
            if (GameThemeUtils.isDeviceOnline()) {
                Log.d(
                    "GamePlaycheck",
                    "openOnlineGameAndDownloadGame: ${activity.fromHome} + ${activity.isFromNotification}"
                )
                // fromHome is dereferenced with !!, so it must be set before run reaches this
                // call, and the ads flag is read from GameThemeUtils.
                GamePlayActivity.launchOnlineGamePlay(
                    playActivity,
                    gameName,
                    title,
                    zipUrl,
                    GameThemeUtils.isAdsEnabled,
                    false,
                    activity.isNightMode,
                    activity.fromHome!!,
                    activity.isFromShortcut,
                    oldVersion
                )
                // The launching activity is closed only when the game was opened from home.
                if (activity.fromHome == true) {
                    activity.finish()
                }
            } else {
                GameThemeUtils.showOfflineBottomSheet(activity, activity.isNightMode)
            }
        } else {
            if (fromRecent == true) {
                Log.d("gameoffline", "fromRecent: ")
                // Recent games are handled off the main thread in a new, unscoped coroutine, so
                // run returns immediately.
                CoroutineScope(Dispatchers.Default).launch {
                    activity.openOnlineGameFromRecent(
                        title,
                        id,
                        gameName,
                        zipUrl,
                        playActivity,
                        zipFilePath,
                        oldVersion
                    )
                }
            } else {
                Log.d(
                    "gameoffline",
                    "openOnlineGameAndDownloadGame:zip file check  $zipFilePath"
                )
                // This is true only for a non-null empty path. For example, "" launches online
                // play, while null is false and goes to GameActivityOpenOnlineCheck.
                val shouldLaunchOnline = zipFilePath?.isEmpty() == true
                if (shouldLaunchOnline) {
                    if (GameThemeUtils.isDeviceOnline()) {
                        GamePlayActivity.launchOnlineGamePlay(
                            playActivity,
                            gameName,
                            title,
                            zipUrl,
                            activity.isFromNotification,
                            false,
                            activity.isNightMode,
                            activity.fromHome!!,
                            activity.isFromShortcut,
                            oldVersion
                        )
                    } else {
                        GameThemeUtils.showOfflineBottomSheet(activity, activity.isNightMode)
                    }
                } else {
                    // The Default dispatcher keeps the folder and save checks off the main thread,
                    // and the check itself switches back to Main for UI work.
                    CoroutineScope(Dispatchers.Default).launch {
                        GameActivityOpenOnlineCheck(
                            activity,
                            id,
                            oldVersion,
                            title,
                            zipFilePath,
                            playActivity,
                            gameName,
                            zipUrl
                        ).run()
                    }
                }
            }
        }
    }
}
