package com.example.game_lib

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.example.game_lib.database.GameDatabase
import com.example.game_lib.database.GameEntity
import com.example.webgltest.LocalWebServer
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Plays one HTML5 game in a WebView: streamed from its url, or from the unpacked offline copy
 * served by LocalWebServer. Back opens the exit dialog; leaving may show an interstitial.
 */
class GamePlayActivity : AppCompatActivity() {

    /**
     * Last progress value reported by the WebChromeClient, from 0 to 100, mirrored into
     * progressIndicator.
     */
    var progressPercent = 0
    /**
     * Filled from intent extras in onCreate; a missing extra leaves the string null.
     */
    var gameUrl: String? = null
    var gameName: String? = null
    var gameImage: String? = null
    var gameFolderName: String? = null
    var gameZipFile: String? = null
    var commonZipFile: String? = null
    var commonVersion: String? = null
    var gameVersion: String? = null
    /**
     * Passed unchanged to both exit dialogs.
     */
    var isFromHome = false
    /**
     * Taken from the extra, then forced true by resolveGameUrl whenever it falls back to the
     * remote url.
     */
    var isStreamOnline = false
    var isFromRecent = false
    var isNightMode = false
    /**
     * This and isFromShortcut decide whether finishAndStartGameFromDialog also opens the games
     * home.
     */
    var isFromNotification = false
    var isFromShortcut = false

    /**
     * Looked up in onCreate and kept public so companion functions and top-level helpers can reach
     * them.
     */
    var webView: WebView? = null
    var progressIndicator: LinearProgressIndicator? = null
    /**
     * The six loading views are always switched together by applyLoadingVisibility.
     */
    var loadingLayout: View? = null
    var loadingBackground: View? = null
    var loadingLogo: View? = null
    var loadingText: View? = null
    var loadingTip: View? = null
    var loadingImage: View? = null

    /**
     * Set only after a banner has loaded; destroyed in onDestroy.
     */
    private var bannerView: AdView? = null
    /**
     * Holds a loaded exit interstitial until leaveGame takes it, so each loaded ad is shown at
     * most once.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Non-null only when this screen started the server itself, so onDestroy stops only a server
     * it owns.
     */
    private var localServer: LocalWebServer? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameContextImpl.initAppContext(applicationContext)
        setContentView(R.layout.game_play_activity)
        webView = findViewById(R.id.webView)
        progressIndicator = findViewById(R.id.scoreProgressBar)
        // The layout ids differ from the field names; the mapping below is what ties each overlay
        // piece to its view.
        loadingLayout = findViewById(R.id.semGamePart)
        loadingBackground = findViewById(R.id.centerImage)
        loadingLogo = findViewById(R.id.gameLogo)
        loadingText = findViewById(R.id.gameTitle)
        loadingTip = findViewById(R.id.subtitle)
        loadingImage = findViewById(R.id.loadingAnimationView)

        // launchOnlineGamePlay puts no folder or zip extras, so for games it starts these stay
        // null and resolveGameUrl takes the remote url.
        gameUrl = intent.getStringExtra("gameUrl")
        gameName = intent.getStringExtra("gameName")
        gameImage = intent.getStringExtra("gameImage")
        isFromHome = intent.getBooleanExtra("game-fromHome", false)
        gameFolderName = intent.getStringExtra("game-folderName")
        gameZipFile = intent.getStringExtra("game-zipFile")
        // Neither companion launcher puts common-zipFile or common-version, so screens opened
        // through them start no common download.
        commonZipFile = intent.getStringExtra("common-zipFile")
        commonVersion = intent.getStringExtra("common-version")
        gameVersion = intent.getStringExtra("gameVersion")
        isNightMode = intent.getBooleanExtra("game_night_mode", false)
        isFromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        isFromShortcut = intent.getBooleanExtra("from_shortcut", false)
        isStreamOnline = intent.getBooleanExtra("game-streamOnline", false)
        isFromRecent = intent.getBooleanExtra("game-fromRecent", false)
        (loadingText as? TextView)?.text = gameName
        updateGameFolderName()

        // Runs on every open, before the page starts loading.
        addToRecentGames()
        if (!commonZipFile.isNullOrEmpty()) {
            // Runs on the IO dispatcher alongside the page load and is not awaited.
            lifecycleScope.launch(Dispatchers.IO) { downloadCommonDirData() }
        }
        // Must come before loadUrl so the GameAds interface and both clients are in place for the
        // first page.
        setUpWebView()
        webView?.loadUrl(resolveGameUrl())
        // Waits 10 000 ms on lifecycleScope; the coroutine is cancelled with the lifecycle, so a
        // screen closed sooner shows no toast.
        lifecycleScope.launch {
            delay(10000)
            showSlowConnectivityToast()
        }
        initMobileAdsSdk(object : OnMobileAdsInitListener {
            override fun onInitialized() {
                afterUnityStatusInitialized()
            }
        })
    }

    /**
     * The games home lists the played games under "Recently played".
     */
    private fun addToRecentGames() {
        // Without a url there is no row to store, because url is the table's primary key.
        val url = gameUrl ?: return
        // A null name or icon is stored as "", because those columns are NOT NULL; the fresh
        // timestamp records this open.
        val entity = GameEntity(
            title = gameName ?: "", url = url, icon = gameImage ?: "", version = gameVersion,
            timesTamp = System.currentTimeMillis()
        )
        lifecycleScope.launch(Dispatchers.IO) {
            // Room rejects queries on the main thread, hence the IO dispatcher; a null database or
            // DAO skips the insert.
            GameDatabase.getDatabase(this@GamePlayActivity)?.gameDao()?.insert(entity)
        }
    }

    /**
     * The offline copy when it is unpacked under filesDir/Games, else the game's own url.
     */
    private fun resolveGameUrl(): String {
        val folder = gameFolderName
        if (!isStreamOnline && !folder.isNullOrEmpty() && File(getGamesPath(), folder).exists()) {
            try {
                // The server root is the games directory, so the folder name becomes the first
                // path segment of the address.
                localServer = LocalWebServer(File(getOrCreateGamesDir()).absolutePath)
                localServer?.start()
            } catch (e: Exception) {
                // The games home may already serve the folder on the same port.
                localServer = null
            }
            // The address is returned even when starting failed, relying on a server already
            // listening on this port.
            return "http://127.0.0.1:8080/$folder/index.html"
        }
        // Records the remote mode for any later reader of isStreamOnline.
        isStreamOnline = true
        // With no url extra this loads the empty string.
        return gameUrl ?: ""
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        val view = webView ?: return
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        // Lets game sound and video start without a tap.
        view.settings.mediaPlaybackRequiresUserGesture = false
        // The page sees this object as window.GameAds; only its @JavascriptInterface methods are
        // callable from script.
        view.addJavascriptInterface(GameAdsBridge(), "GameAds")
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        view.webViewClient = WebViewClient()
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressPercent = newProgress
                progressIndicator?.progress = newProgress
                // Each report of 100 launches its own delayedHideGameOpenedViews coroutine on
                // Dispatchers.Default.
                if (newProgress >= 100) {
                    lifecycleScope.launch(Dispatchers.Default) { delayedHideGameOpenedViews() }
                }
            }
        }
    }

    /**
     * Called from the page's script to ask for a rewarded ad.
     */
    inner class GameAdsBridge {
        @JavascriptInterface
        fun showRewardedAd() {
            // Interface methods are called on a WebView background thread, so the load is posted
            // to the UI thread.
            runOnUiThread { loadRewardedAd() }
        }
    }

    private fun loadRewardedAd() {
        val id = getRewardedAdUnitId(this)
        // With no ad unit id or an uninitialized SDK, the failure action runs at once and the
        // loading overlay never appears.
        if (id.isNullOrEmpty() || !isMobileAdsInitialized()) {
            rewardedLoadFailedAction({}, this)
            return
        }
        // The overlay covers the game while the ad loads; failure hides it below, and
        // dismissedRewardedAdAction hides it after the ad closes.
        applyLoadingVisibility(View.VISIBLE)
        RewardedAd.load(AdRequest.Builder(id).build(), object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(ad: RewardedAd) {
                // Load results are posted to the UI thread before any view is touched or the ad is
                // shown.
                runOnUiThread {
                    // The ad is shown only when this helper reports true to its callback.
                    rewardedLoadSucceededAction(this@GamePlayActivity, ad) { loaded ->
                        if (loaded) showRewardedAd(ad, this@GamePlayActivity)
                    }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                runOnUiThread {
                    applyLoadingVisibility(View.GONE)
                    rewardedLoadFailedAction({}, this@GamePlayActivity)
                }
            }
        })
    }

    /**
     * Runs once the ads SDK is ready: the banner at the bottom and the exit interstitial.
     */
    fun afterAdsConfigFetched() {
        // A set theme flag or an offline device skips both the banner and the interstitial.
        if (GameThemeUtils.isThemeFlagSet(this) || !GameThemeUtils.isDeviceOnline()) return
        val bannerId = getBannerAdUnitId(this)
        // The banner loads only when the home-banner remote flag is on and an ad unit id exists.
        if (GameRemoteConfig.isHomeBannerAdsEnabled(this) && !bannerId.isNullOrEmpty()) {
            val view = AdView(this)
            view.loadAd(BannerAdRequest.Builder(bannerId, AdSize.BANNER).build(),
                object : AdLoadCallback<BannerAd> {
                    override fun onAdLoaded(ad: BannerAd) {
                        // The event callback is attached before the banner is placed on screen.
                        ad.adEventCallback = LoadBannerCallback(this@GamePlayActivity, ad)
                        runOnUiThread {
                            // The field and the layout change only on the UI thread and only after
                            // a successful load; a failed load leaves adLayout as it was.
                            bannerView = view
                            findViewById<ViewGroup>(R.id.adLayout)?.apply {
                                // Clearing first means a second successful load replaces the
                                // banner instead of stacking another.
                                removeAllViews()
                                addView(view)
                            }
                        }
                    }
                })
        }
        if (GameRemoteConfig.isInterstitialEnabled(this)) {
            InterstitialAdUtils.loadAd(GameRemoteConfig.getInterstitialAdId(this), this,
                object : InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        // Kept for leaveGame; if loading fails, this stays null and leaving falls
                        // back to the other ad kinds.
                        interstitialAd = ad
                    }

                    override fun onUnityAdUnavailable() {}
                    override fun onUnityAdAvailable() {}
                })
        }
    }

    fun hideGameLoadingViews() {
        applyLoadingVisibility(View.GONE)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to all six
     * overlay views.
     */
    fun applyLoadingVisibility(visibility: Int) {
        loadingLayout?.visibility = visibility
        loadingBackground?.visibility = visibility
        loadingLogo?.visibility = visibility
        loadingText?.visibility = visibility
        loadingTip?.visibility = visibility
        loadingImage?.visibility = visibility
    }

    /**
     * Success and failure both end the same way: the screen closes and may open the games home.
     */
    fun notifyInterstitialSuccess() {
        finishAndStartGameFromDialog(this, true)
    }

    fun notifyInterstitialFailed() {
        finishAndStartGameFromDialog(this, true)
    }

    /**
     * Records the exception in Crashlytics as a non-fatal report, besides the debug log.
     */
    fun makeApplicationLog(e: Exception) {
        Log.d("gameoffline", "makeApplicationLog: ${e.message}")
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    /**
     * Leaving: the interstitial when one is loaded, else the full-screen native ad or the backfill
     * interstitial (which reports a dismissal at once when it has nothing to show); then the
     * screen closes.
     */
    private fun leaveGame() {
        // Ad-free users leave at once, without any ad.
        if (GameThemeUtils.isAdFree(this)) {
            finishAfterAdDismissed1(this)
            return
        }
        // One callback serves all three ad paths, so dismissal and show failure are reported the
        // same way whichever ad ran.
        val callback = object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                notifyInterstitialDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                notifyInterstitialShowFailed()
            }
        }
        val ad = interstitialAd
        when {
            ad != null -> {
                // Cleared before show, so a second back press cannot show the same ad again.
                interstitialAd = null
                ad.adEventCallback = callback
                ad.show(this)
            }
            FullScreenNativeAdUtilsForGame.isAdAvailable() -> FullScreenNativeAdUtilsForGame.showAd(this, callback)
            else -> InterstitialAdAsBackFillContainerForGame.showBackFillInterstitialAd(this, callback)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Does nothing unless isActivityAlive holds for this screen.
        if (!GameThemeUtils.isActivityAlive(this)) return
        // Orientation picks the dialog: landscape uses GameDialogForLandscape and portrait uses
        // GameDialogActivity.
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Deferred, so the shortcut bitmap is loaded only if the dialog calls this.
        val shortcut = {
            Shortcuts.loadShortcutBitmap(this, gameName, gameImage, gameUrl, gameZipFile, gameVersion)
        }
        // The landscape dialog needs a non-null WebView, so a missing view falls through to the
        // portrait dialog, which accepts null.
        if (landscape && webView != null) {
            GameDialogForLandscape(
                this, this, { leaveGame() }, shortcut, webView!!, isFromHome, isNightMode,
                gameName, gameUrl, gameFolderName, gameImage, gameZipFile, isFromNotification
            ).show()
        } else {
            GameDialogActivity(
                isFromNotification, false, isNightMode, getBannerAdUnitId(this), gameFolderName,
                gameZipFile, gameVersion, commonVersion, this, { leaveGame() }, shortcut, webView,
                isFromHome
            ).show()
        }
    }

    override fun onPause() {
        // Pauses the page's processing while the screen is hidden; onResume undoes this after
        // super.onResume.
        webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onDestroy() {
        // Releases the WebView and banner, then stops the local server only if this screen started
        // it.
        webView?.destroy()
        bannerView?.destroy()
        localServer?.stop()
        super.onDestroy()
    }

    companion object {

        @JvmStatic
        fun startGamePlay(
            activity: Activity,
            gameUrl: String?,
            gameName: String?,
            gameImage: String?,
            fromHome: Boolean,
            folderName: String,
            zipFile: String?,
            nightMode: Boolean,
            fromNotification: Boolean,
            streamOnline: Boolean,
            fromRecent: Boolean,
            gameVersion: String?,
            fromShortcut: Boolean
        ) {
            // Unlike launchOnlineGamePlay, this passes the caller's streamOnline flag and a folder
            // name, so a local copy can be used.
            val intent = Intent(activity, GamePlayActivity::class.java)
            intent.putExtra("gameUrl", gameUrl)
            intent.putExtra("gameName", gameName)
            intent.putExtra("gameImage", gameImage)
            intent.putExtra("game-fromHome", fromHome)
            intent.putExtra("game-folderName", folderName)
            intent.putExtra("game-zipFile", zipFile)
            intent.putExtra("gameVersion", gameVersion)
            intent.putExtra("game_night_mode", nightMode)
            intent.putExtra("FROM_NOTIFICATION", fromNotification)
            intent.putExtra("game-streamOnline", streamOnline)
            intent.putExtra("game-fromRecent", fromRecent)
            intent.putExtra("from_shortcut", fromShortcut)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun launchOnlineGamePlay(
            activity: Activity,
            gameUrl: String?,
            gameName: String?,
            gameImage: String?,
            fromNotification: Boolean,
            fromRecent: Boolean,
            nightMode: Boolean,
            fromHome: Boolean,
            fromShortcut: Boolean,
            gameVersion: String?
        ) {
            val intent = Intent(activity, GamePlayActivity::class.java)
            intent.putExtra("gameUrl", gameUrl)
            intent.putExtra("gameName", gameName)
            intent.putExtra("gameImage", gameImage)
            intent.putExtra("game-fromHome", fromHome)
            intent.putExtra("gameVersion", gameVersion)
            intent.putExtra("game_night_mode", nightMode)
            intent.putExtra("FROM_NOTIFICATION", fromNotification)
            // Always streams: resolveGameUrl will load gameUrl directly.
            intent.putExtra("game-streamOnline", true)
            intent.putExtra("game-fromRecent", fromRecent)
            intent.putExtra("from_shortcut", fromShortcut)
            activity.startActivity(intent)
        }

        /**
         * Closes the game. A game opened from a notification or shortcut has no games home below
         * it, so with startHome the games home opens.
         */
        @JvmStatic
        fun finishAndStartGameFromDialog(activity: GamePlayActivity, startHome: Boolean) {
            // Example: a game opened from a notification with startHome true starts GameActivity
            // with the night-mode flag and then finishes; with startHome false it only finishes.
            if (startHome && (activity.isFromNotification || activity.isFromShortcut)) {
                val intent = Intent(activity, GameActivity::class.java)
                intent.putExtra("game_night_mode", activity.isNightMode)
                activity.startActivity(intent)
            }
            activity.finish()
        }

        @JvmStatic
        fun getBannerAdUnitId(activity: GamePlayActivity): String? =
            GameAdConfig.getAdId("BANNER_AD_ID_KEY")

        @JvmStatic
        fun getBannerAdView(activity: GamePlayActivity): AdView? = activity.bannerView

        @JvmStatic
        fun getRewardedAdUnitId(activity: GamePlayActivity): String? =
            GameAdConfig.getAdId("REWARDED_AD_ID_KEY")

        /**
         * Tells the page's script whether the reward was earned.
         */
        @JvmStatic
        fun sendRewardSuccessFromAd(activity: GamePlayActivity) {
            // The guard makes this a no-op on pages that define no window.onRewardedAdResult; the
            // null argument asks for no result callback.
            activity.webView?.evaluateJavascript("window.onRewardedAdResult && window.onRewardedAdResult(true)", null)
        }

        @JvmStatic
        fun sendRewardFailedFromAd(activity: GamePlayActivity) {
            activity.webView?.evaluateJavascript("window.onRewardedAdResult && window.onRewardedAdResult(false)", null)
        }

        @JvmStatic
        fun attachRewardedCallback(activity: GamePlayActivity, rewardedAd: RewardedAd) {
            // The same activity is passed both as the game screen and as the host activity.
            rewardedAd.adEventCallback = LoadAndShowRewardedAdCallback(activity, rewardedAd, activity)
        }
    }
}

/**
 * After a rewarded ad closes the game continues.
 */
fun dismissedRewardedAdAction(activity: GamePlayActivity, rewardedAd: RewardedAd, hostActivity: Activity) {
    // Detaching the callback stops this ad from reporting further events to the game.
    rewardedAd.adEventCallback = null
    activity.applyLoadingVisibility(View.GONE)
    // The WebView is resumed only while the host activity is still alive.
    if (GameThemeUtils.isActivityAlive(hostActivity)) activity.webView?.onResume()
}
