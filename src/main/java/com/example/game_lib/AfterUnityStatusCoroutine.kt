/*
 * Decides, once the activity has started, whether to open a game straight away or to build the
 * game list screen. In offline mode it first restarts the local web server over the games
 * directory and loads saved data. It then checks the launch sources in order: home, shortcut or
 * notification extras; then the dialog extras; then the fromHome extras. Each path copies intent
 * extras into the activity's game fields and may mark the launch offline. Unless it is marked
 * offline, the path calls openOnlineGame and returns. Only when no path returns does it inflate
 * the layout, wire the offline and retry clicks, load ads and fetch the game list.
 */
package com.example.game_lib

import android.content.Intent
import android.graphics.Color
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import com.example.game_lib.databinding.ActivityGame2Binding
import com.example.webgltest.LocalWebServer

import java.io.File

/**
 * Holds no state of its own; every read and write goes through the activity passed in, so execute
 * expects that activity's intent and launch flags to be set already.
 */
class AfterUnityStatusCoroutine(private val gameActivity: GameActivity) {

    fun execute() {
        // Offline mode serves games from the games directory through a local server, and any
        // previous server is stopped before a new one replaces it in localServer.
        if (!gameActivity.isOnlineMode) {
            // Makes sure the games directory exists before the server is pointed at its absolute
            // path.
            gameActivity.getOrCreateGamesDir()
            try {
                gameActivity.localServer?.stop()
                gameActivity.localServer =
                    LocalWebServer(File(gameActivity.getGamesPath()).absolutePath)
                gameActivity.localServer?.start()
            } catch (e: Exception) {
                // callStartLocalServer tries again before an offline game opens
                Log.e("gameoffline", "local server start failed: ${e.message}", e)
            }

            // Saved data is loaded only once; a value kept from an earlier call is reused.
            if (gameActivity.saveData == null) {
                gameActivity.saveData = GameObjectDataClass().loadFromFile(gameActivity)
            }
        }
        // Notification launches take this path only when also flagged for game play; other
        // notification launches fall through to the dialog and fromHome checks below.
        if (gameActivity.fromHomeFlag == true || gameActivity.isFromShortcut || (gameActivity.isFromNotification == true && gameActivity.isForGamePlay == true)) {
            // The cached NIGHT_MODE value is a fallback only, since the intent extra read below
            // overwrites isNightMode; a missing or non-Boolean value, or any exception, yields
            // false.
            try {
                gameActivity.isNightMode =
                    GameAppThemePrefrences.getCache()["NIGHT_MODE"] as? Boolean ?: false
            } catch (e: Exception) {
                gameActivity.isNightMode = false
            }

            // Each field is filled from its own extra key, and a missing extra becomes an empty
            // string, so none of these six fields is null after this block.
            gameActivity.gameId = gameActivity.intent.getStringExtra("gameUrl") ?: ""
            gameActivity.gameIcon = gameActivity.intent.getStringExtra("gameName") ?: ""
            gameActivity.gameTitle = gameActivity.intent.getStringExtra("gameImage") ?: ""
            gameActivity.gameUrl = gameActivity.intent.getStringExtra("game-folderName") ?: ""
            gameActivity.gameVersion = gameActivity.intent.getStringExtra("game-zipFile") ?: ""
            gameActivity.gameZipFile = gameActivity.intent.getStringExtra("gameVersion") ?: ""
            gameActivity.isNightMode =
                gameActivity.intent.getBooleanExtra("game_night_mode", false)
            Log.d(
                "gameoffline",
                "onCreate: 1 ${gameActivity.gameId} 2 ${gameActivity.gameIcon} 3 ${gameActivity.gameTitle}"
            )

            // For offline shortcut launches the folder name comes from the last path segment of
            // gameVersion without its .zip suffix, e.g. a/b/chess.zip gives chess.
            if (gameActivity.isFromShortcut && !gameActivity.isOnlineMode) {
                gameActivity.gameUrl =
                    gameActivity.gameVersion?.substringAfterLast("/")
                        ?.substringBeforeLast(".zip")
                Log.d(
                    "gameoffline",
                    "onCreate: 2 ${gameActivity.gameUrl} 2 ${gameActivity.gameZipFile} 3 ${gameActivity.gameVersion}"
                )
            }

            // In online mode, no network alone marks the launch offline; no local copy is checked.
            if (gameActivity.isOnlineMode) {
                if (!GameThemeUtils.isDeviceOnline())
                    gameActivity.isOffline = true
            }
            // Notification extras pack two comma-separated values into each string: gameZipFile
            // holds the zip value and a server value, gameVersion holds the version path and a
            // remote value. With no comma, both halves equal the whole string, because
            // substringBefore and substringAfter return the receiver when the delimiter is
            // missing.
            if (gameActivity.isFromNotification == true && !gameActivity.isOnlineMode) {
                if (!gameActivity.gameZipFile.isNullOrEmpty() && !gameActivity.gameVersion.isNullOrEmpty()) {
                    val gameZP: String? = gameActivity.gameZipFile?.substringBefore(",")
                    val gameServer: String? =
                        gameActivity.gameZipFile?.substringAfter(",")
                    var version: String? =
                        gameActivity.gameVersion?.substringBefore(",")
                    val remote: String? =
                        gameActivity.gameVersion?.substringAfter(",")
                    val folderName: String? =
                        version?.substringAfterLast("/")
                            ?.substringBeforeLast(".zip")

                    // Without network, the game stays playable only if the local folder named by
                    // rotateAlphabet exists; for folder chess and zip value v2, the input to the
                    // rotation is chess_v2.
                    if (!GameThemeUtils.isDeviceOnline()) {
                        val hashPath = rotateAlphabet("${folderName}_$gameZP", 17)
                        val filePath = File(gameActivity.getGamesPath(), hashPath)
                        if (!filePath.exists()) {
                            Log.d("gameoffline", "filePath.exists().not() ")
                            gameActivity.isOffline = true
                        }
                    }
                    Log.d(
                        "gameoffline",
                        "onCreate:4 $gameZP 1 $gameServer $folderName"
                    )
                    Log.d(
                        "gameoffline",
                        "onCreate:4 $version 1 $remote "
                    )
                    // The split values replace the packed strings, so openOnlineGame below
                    // receives single values.
                    gameActivity.gameZipFile = gameZP
                    gameActivity.gameVersion = version
                    gameActivity.gameUrl = folderName
                    // Runs for every offline-mode notification launch that has both extras,
                    // whether or not the network check above marked it offline.
                    CommonFileDownload.downloadCommonDirData(
                        gameActivity,
                        gameServer ?: "",
                        remote ?: ""
                    )
                }
            }
            // Home launches apply the same local-folder check, using gameUrl and gameZipFile
            // exactly as read from the intent.
            if (gameActivity.fromHomeFlag == true) {
                if (!GameThemeUtils.isDeviceOnline()) {
                    val hashPath = rotateAlphabet("${gameActivity.gameUrl}_${gameActivity.gameZipFile}", 17)
                    val filePath = File(gameActivity.getGamesPath(), hashPath)
                    if (!filePath.exists()) {
                        Log.d("gameoffline", "filePath.exists().not() ")
                        gameActivity.isOffline = true
                    }
                }
            }
            // When no check marked the launch offline, the game opens and execute returns without
            // building the list screen; the return happens even if the null guard skips
            // openOnlineGame.
            if (gameActivity.isOffline == false) {
                if (gameActivity.gameVersion != null && gameActivity.gameIcon != null && gameActivity.gameUrl != null && gameActivity.gameId != null && gameActivity.gameTitle != null && gameActivity.gameZipFile != null) {
                    gameActivity.openOnlineGame(
                        gameActivity,
                        gameActivity.gameId ?: "",
                        gameActivity.gameIcon ?: "",
                        gameActivity.gameTitle ?: "",
                        gameActivity.gameUrl ?: "",
                        gameActivity.gameVersion ?: "",
                        gameActivity.gameZipFile ?: "",
                        false
                    )
                }
                return
            }
        }
        Log.d(
            "gameoffline",
            "onCreate:yu ${gameActivity.dialogFlag} ${gameActivity.fromHome} ${gameActivity.fromHomeFlag}"
        )
        // The dialog path reads a second set of extra keys and follows the same offline and return
        // rules, but missing extras stay null here, so the null guard can skip opening the game.
        if (gameActivity.dialogFlag == true) {
            gameActivity.gameId = gameActivity.intent.getStringExtra("url")
            gameActivity.gameIcon = gameActivity.intent.getStringExtra("title")
            gameActivity.gameTitle = gameActivity.intent.getStringExtra("img")
            gameActivity.gameUrl = gameActivity.intent.getStringExtra("id")
            gameActivity.gameVersion = gameActivity.intent.getStringExtra("zipFile")
            gameActivity.gameZipFile = gameActivity.intent.getStringExtra("version")
            // Same local-folder check as above, built from gameUrl and gameZipFile.
            if (!GameThemeUtils.isDeviceOnline())
            {
                val hashPath = rotateAlphabet("${gameActivity.gameUrl}_${gameActivity.gameZipFile}", 17)
                val filePath = File(gameActivity.getGamesPath(), hashPath)
                if (!filePath.exists()) {
                    Log.d("gameoffline", "filePath.exists().not() ")
                    gameActivity.isOffline = true
                }
            }

            if (!gameActivity.isOffline) {
                if (gameActivity.gameVersion != null && gameActivity.gameIcon != null && gameActivity.gameUrl != null && gameActivity.gameId != null && gameActivity.gameTitle != null && gameActivity.gameZipFile != null) {
                    gameActivity.openOnlineGame(
                        gameActivity,
                        gameActivity.gameId ?: "",
                        gameActivity.gameIcon ?: "",
                        gameActivity.gameTitle ?: "",
                        gameActivity.gameUrl ?: "",
                        gameActivity.gameVersion ?: "",
                        gameActivity.gameZipFile ?: "",
                        false
                    )
                }
                return
            }
        }
        // fromHome is asserted non-null. This path has no offline check and always returns, so the
        // list screen is never built for it.
        if (gameActivity.fromHome!!) {
            Log.d("gamedebug", "gameFromhome")
            gameActivity.gameId =
                gameActivity.intent!!.getStringExtra("urlGame")
            gameActivity.gameIcon =
                gameActivity.intent!!.getStringExtra("titleGame")
            gameActivity.gameTitle =
                gameActivity.intent!!.getStringExtra("imgGame")
            gameActivity.gameUrl =
                gameActivity.intent!!.getStringExtra("gameId")
            gameActivity.gameVersion =
                gameActivity.intent!!.getStringExtra("gameZip")
            gameActivity.gameZipFile =
                gameActivity.intent!!.getStringExtra("gameVersion")
            if (gameActivity.gameVersion != null && gameActivity.gameIcon != null && gameActivity.gameUrl != null && gameActivity.gameId != null && gameActivity.gameTitle != null && gameActivity.gameZipFile != null) {
                gameActivity.openOnlineGame(
                    gameActivity,
                    gameActivity.gameId ?: "",
                    gameActivity.gameIcon ?: "",
                    gameActivity.gameTitle ?: "",
                    gameActivity.gameUrl ?: "",
                    gameActivity.gameVersion ?: "",
                    gameActivity.gameZipFile ?: "",
                    false
                )
            }
            return
        }


        // The layout is inflated only on this fall-through path, before any of the binding
        // accesses below.
        gameActivity.binding = ActivityGame2Binding.inflate(gameActivity.layoutInflater)
        gameActivity.setContentView(gameActivity.binding?.root)
        Log.d("gamehomescr", "onCreate:2 ")
        gameActivity.callLoadNativeWithRc()
        gameActivity.callLoadHomeBannerWithRc()
        Log.d("TAG", "onCreate: isDarkMode: ${gameActivity.isNightMode}")
        Log.d(
            "TAG",
            "onCreate: isDarkMode: 1${GameAdConfig.getAdId("IS_NIGHT_MODE")}"
        )
        gameActivity.callUpdateOfflineGameVisibility()
        // For notification launches, the offline layout and random-game card are hidden, and the
        // message text colours follow night mode.
        if (gameActivity.isFromNotification == true) {
            gameActivity.callUpdateOfflineVisibility()
            gameActivity.binding?.layoutOffline?.offlineLayout?.visibility = View.GONE
            gameActivity.binding?.randomGame?.visibility = View.GONE
            if (gameActivity.isNightMode) {
                gameActivity.binding?.message?.setTextColor(Color.WHITE)
                gameActivity.binding?.youOffline?.setTextColor(Color.WHITE)

            } else {
                gameActivity.binding?.message?.setTextColor(Color.BLACK)
                gameActivity.binding?.youOffline?.setTextColor(Color.BLACK)

            }
        }
        // Open the wireless settings from the offline layout
        gameActivity.binding?.layoutOffline?.offlineLayout?.setOnClickListener {
            openWirelessSettings(gameActivity, it)
        }

        // Night mode uses a gradient drawable; otherwise a flat colour is parsed from an
        // eight-digit ARGB string.
        if (gameActivity.isNightMode) {
            gameActivity.binding?.gameLayout?.setBackgroundResource(R.drawable.game_gradient_background)
        } else {
            gameActivity.binding?.gameLayout?.setBackgroundColor(
                Color.parseColor(
                    "#F7F7F7F7"
                )
            )
        }

        gameActivity.binding?.btnRetry?.setOnClickListener {
            onRetryClick(gameActivity, it)
        }
        // remoteAdsEnabled selects which of the two sources supplies the game list.
        if (gameActivity.remoteAdsEnabled) {
            gameActivity.callFetchGameFromGameZop()
        } else {
            gameActivity.callFetchGameJsonData()
        }
        // Ads load only when online and the theme flag is not set. A ready native ad is shown in
        // the container, otherwise a placeholder is added. Exceptions from that step are logged,
        // so the home banner still loads.
        if (GameThemeUtils.isDeviceOnline() && !GameThemeUtils.isThemeFlagSet(gameActivity))
        {
            try {
                if (NativeAdAsBannerBackFillContainerForGame.nativeAd != null) {
                    NativeAdAsBannerBackFillContainerForGame.showNativeAd(
                        gameActivity.binding?.adContainerGame, gameActivity
                    )
                } else {
                    gameActivity.callAddAdPlaceholder()
                }
            } catch (e: java.lang.Exception) {
                Log.d("gameads", "loadBanner:exp ${e.message}")
            }
            gameActivity.callLoadHomeBanner()
        }


    }

    companion object {

        /**
         * Opens the system wireless settings screen for a result, under request code 20210.
         */
        fun openWirelessSettings(activity: GameActivity, view: View) {
            // Handle offline click
            activity.startActivityForResult(
                Intent(Settings.ACTION_WIRELESS_SETTINGS), 20210
            )
        }

        /**
         * Retries only when there is network, and requires every game field to be non-null, so one
         * of the launch paths in execute must have filled them first.
         */
        fun onRetryClick(activity: GameActivity, view: View) {
            if (GameThemeUtils.isDeviceOnline()) {
                activity.openOnlineGame(
                    activity,
                    activity.gameId!!,
                    activity.gameIcon!!,
                    activity.gameTitle!!,
                    activity.gameUrl!!,
                    activity.gameVersion!!,
                    activity.gameZipFile!!,
                    false
                )
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.no_internet_for_retry),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
