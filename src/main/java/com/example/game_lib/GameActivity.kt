/*
 * Runs the games home screen and the entry points that open a game. onCreate reads Remote Config
 * flags, then reads the launch extras once, either right away or after the ads SDK starts, and
 * hands off to AfterUnityStatusCoroutine. The game list is fetched on an IO coroutine and falls
 * back to Remote Config JSON on the main thread. Native ads and two banners load through SDK
 * callbacks and touch views only on the UI thread. Offline games are served by the LocalWebServer
 * kept in localServer and opened in GamePlayActivity, and onDestroy stops the server and destroys
 * the ads and dialog. Top-level functions give other code access to this activity's state.
 */
package com.example.game_lib

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.example.game_lib.database.GameDatabase
import com.example.game_lib.databinding.ActivityGame2Binding
import com.example.game_lib.dataclass.Data
import com.example.game_lib.dataclass.GameDataClass
import com.example.webgltest.LocalWebServer
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Games home: the lists of game categories (from Remote Config JSON or the game API), recent
 * games, the random-game banner and the ads of the list. A launch that names a game (from the
 * home banner, a shortcut, a notification or the exit dialog) opens the game right away.
 */
class GameActivity : AppCompatActivity(), OnGameClickListener {

    /**
     * Used only through ?., so every view update is skipped while it is null.
     */
    var binding: ActivityGame2Binding? = null
    var isOnlineMode = false
    var localServer: LocalWebServer? = null
    /**
     * Loaded lazily by getSaveData. It is written back by callRemoveMatchingSave and
     * callStartLocalServer.
     */
    var saveData: GameObjectDataClass? = null

    var fromHomeFlag: Boolean? = false
    var fromHome: Boolean? = false
    var dialogFlag: Boolean? = false
    var isForGamePlay: Boolean? = false
    var isFromShortcut = false
    var isFromNotification = false
    var isNightMode = false
    var isOffline = false
    var remoteAdsEnabled = false

    // The field names don't follow their contents: gameId holds the url, gameIcon the title,
    // gameTitle the image, gameUrl the folder/id, gameVersion the zip and gameZipFile the version.
    var gameId: String? = null
    var gameIcon: String? = null
    var gameTitle: String? = null
    var gameUrl: String? = null
    var gameVersion: String? = null
    var gameZipFile: String? = null
    /**
     * Holds the old save folder name found by callRemoveMatchingSave, which others read through
     * callGetMatchedTitle.
     */
    var matchedTitle: String? = null
    var homeBannerId: String? = null
    var nativeHomeAdId: String? = null

    var adapter: GameAdapter? = null
    var gameList: ArrayList<GameDataClass>? = null
    var gameDataList: List<Data>? = null
    /**
     * Grows on the UI thread as each native ad loads. onDestroy destroys every entry and empties
     * the list.
     */
    var nativeAds: MutableList<NativeAd> = ArrayList()
    var gameBannerView: AdView? = null
    var homeBannerView: AdView? = null

    /**
     * Set from the random-game Remote Config flag. It gates showDialogForRandomGame and is passed
     * to both list syncs.
     */
    private var showBannerConfig = false
    /**
     * Keeps one dialog at a time: a new one dismisses the previous, and onDestroy dismisses the
     * last.
     */
    private var randomGameDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the Remote Config reads below.
        GameContextImpl.initAppContext(applicationContext)
        isOnlineMode = GameRemoteConfig.isOpenGameAlwaysOnline(this)
        remoteAdsEnabled = GameRemoteConfig.isZopDataEnabled(this)
        showBannerConfig = GameRemoteConfig.isRandomEnabled(this)
        if (isMobileAdsInitialized()) {
            callReadIntentExtras()
        } else {
            // The listener runs only when the SDK starts; without it the screen opens anyway.
            initMobileAdsSdk(GameActivityOnCreateListener(this))
            // The extras are read now if the SDK still isn't started after init returns. The
            // extrasRead guard then stops a later listener call from reading them a second time.
            if (!isMobileAdsInitialized()) callReadIntentExtras()
        }
    }

    /**
     * Makes callReadIntentExtras run once per activity instance, whichever path reaches it first.
     */
    private var extrasRead = false

    fun callReadIntentExtras() {
        if (extrasRead) return
        extrasRead = true
        // A night-mode extra from the caller wins. Without it, the theme helper's current value is
        // used.
        isNightMode = intent.getBooleanExtra("game_night_mode", GameThemeUtils.isNightMode(this))
        fromHomeFlag = intent.getBooleanExtra("game-fromHome", false)
        fromHome = intent.getBooleanExtra("fromHome", false)
        dialogFlag = intent.getBooleanExtra("dialogBool", false)
        isFromShortcut = intent.getBooleanExtra("from_shortcut", false)
        isFromNotification = intent.getBooleanExtra("FROM_NOTIFICATION", false)
        isForGamePlay = intent.getBooleanExtra("isForGamePlay", false)
        // Starts only after every launch flag above is set, so it sees all of them.
        AfterUnityStatusCoroutine(this).execute()
    }

    // isNightMode's own setter already has the JVM name setNightMode.
    @JvmName("applyNightMode")
    fun setNightMode(nightMode: Boolean) {
        isNightMode = nightMode
    }

    override fun onGameClick(
        activity: FragmentActivity,
        gameCode: String?,
        gameName: String?,
        gameUrl: String?,
        thumbUrl: String?,
        description: String?,
        category: String?,
        isPortrait: Boolean?
    ) {
        // Rows pass url, title, icon, id, zip file, version and whether the row is a recent game.
        GameActivityOpenOnlineLauncher(
            this, activity, gameCode, gameName, gameUrl, category, isPortrait, description, thumbUrl
        ).run()
    }

    fun openOnlineGame(
        playActivity: Activity,
        url: String,
        title: String,
        image: String,
        id: String,
        zipFile: String,
        version: String,
        fromRecent: Boolean
    ) {
        GameActivityOpenOnlineLauncher(
            this, playActivity, url, title, image, version, fromRecent, zipFile, id
        ).run()
    }

    suspend fun openOnlineGameFromRecent(
        title: String?,
        id: String?,
        url: String?,
        image: String?,
        playActivity: Activity,
        zipFilePath: String?,
        oldVersion: String?
    ) {
        // Only the zip path and id holders are pre-filled, and the other Ref holders start empty
        // for fetchSaveAndDownload to fill. url is passed in two places.
        fetchSaveAndDownload(
            this, title, Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef<String?>().apply { element = zipFilePath },
            Ref.ObjectRef<String?>().apply { element = id }, url, Ref.ObjectRef(), Ref.BooleanRef(),
            Ref.ObjectRef(), url, image, playActivity, zipFilePath, oldVersion
        )
    }

    fun openGameFromOfflineStorage(
        folderName: String,
        title: String?,
        url: String?,
        image: String?,
        oldVersion: String?,
        id: String?
    ) {
        // callStartLocalServer starts the local server if needed and then opens the game.
        callStartLocalServer(this, folderName, title, url, image, oldVersion, id)
    }

    fun showOfflineBottomSheetForGame() {
        GameThemeUtils.showOfflineBottomSheet(this, isNightMode)
    }

    /**
     * Drops saves of the same game (folder names start with fileName) kept under another version,
     * so the download service removes the old folder. matchedTitle keeps the old folder name.
     */
    fun callRemoveMatchingSave(
        saves: HashSet<GameSaveDataClass>,
        fileName: String,
        version: String?
    ): Boolean {
        // For example, with fileName "puzzle" and version "3", a save "puzzle_2" with oldVersion
        // "2" matches. A save "puzzle_3" with oldVersion "3" does not, and neither does
        // "puzzles_1". Only one match is removed, and with several matches the set's order decides
        // which.
        val old = saves.firstOrNull {
            it.fName?.startsWith(fileName + "_") == true && it.oldVersion != version
        } ?: return false
        saves.remove(old)
        matchedTitle = old.fName
        // Persisted through saveData, which is skipped if it was never loaded. The method still
        // returns true in that case.
        saveData?.saveGameData(this)
        return true
    }

    fun callLoadNativeWithRc() {
        if (!GameRemoteConfig.isNativeAdsEnabled(this) || GameThemeUtils.isThemeFlagSet(this)) return
        if (!isMobileAdsInitialized() || !GameThemeUtils.isDeviceOnline()) return
        nativeHomeAdId = GameRemoteConfig.getNativeHomeAdId(this)
        val id = nativeHomeAdId ?: return
        // Starts one load per unit of the Remote Config count. A count of 3 starts three separate
        // loads, each added as it arrives, so the ads may land in any order.
        repeat(GameRemoteConfig.getGameAdsCount(this).toInt()) {
            NativeAdLoader.load(
                NativeAdRequest.Builder(id, listOf(NativeAd.NativeAdType.NATIVE)).build(),
                object : NativeAdLoaderCallback {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        // The paid-event callback is attached before the ad reaches the list.
                        nativeAd.adEventCallback = NativeAdPaidCallback(this@GameActivity, nativeAd)
                        // The list and the adapter refresh are only touched on the UI thread,
                        // whatever thread the callback comes on.
                        runOnUiThread {
                            nativeAds.add(nativeAd)
                            refreshNativeAds(this@GameActivity)
                        }
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Failures are only logged, and the list keeps whatever ads did load.
                        Log.d("gameads", "native failed: ${adError.message}")
                    }
                })
        }
    }

    fun callLoadHomeBannerWithRc() {
        loadHomeBannerWithRc(this)
    }

    /**
     * Banner shown in the list's banner row.
     */
    fun callLoadGameBanner() {
        if (!GameRemoteConfig.isHomeBannerAdsEnabled(this) || GameThemeUtils.isThemeFlagSet(this)) return
        if (!isMobileAdsInitialized()) return
        // A missing id ends the call before any AdView is created.
        val id = GameAdConfig.getAdId("BANNER_AD_ID_KEY") ?: return
        val view = AdView(this)
        view.loadAd(
            BannerAdRequest.Builder(id, AdSize.BANNER).build(),
            object : AdLoadCallback<BannerAd> {
                override fun onAdLoaded(ad: BannerAd) {
                    ad.adEventCallback = GameBannerAdPaidCallback(this@GameActivity, ad)
                    runOnUiThread {
                        // The view is kept only after a successful load, and the list is then
                        // refreshed so it can show the banner.
                        gameBannerView = view
                        refreshNativeAds(this@GameActivity)
                    }
                }
            })
    }

    /**
     * Banner at the bottom of the home screen, in adContainerGame.
     */
    fun callLoadHomeBanner() {
        if (!GameRemoteConfig.isHomeBannerAdsEnabled(this) || !isMobileAdsInitialized()) return
        homeBannerId = GameAdConfig.getAdId("BANNER_AD_ID_KEY")
        val view = AdView(this)
        // Stored before loading, so onDestroy destroys it even if the load never finishes.
        homeBannerView = view
        view.loadAd(
            BannerAdRequest.Builder(homeBannerId ?: return, AdSize.BANNER).build(),
            object : AdLoadCallback<BannerAd> {
                override fun onAdLoaded(ad: BannerAd) {
                    ad.adEventCallback = BannerAdPaidCallback(this@GameActivity, ad)
                    runOnUiThread {
                        binding?.adContainerGame?.removeAllViews()
                        binding?.adContainerGame?.addView(view)
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed load empties the container, which also removes the placeholder
                    // callAddAdPlaceholder put there.
                    runOnUiThread { binding?.adContainerGame?.removeAllViews() }
                }
            })
    }

    fun callAddAdPlaceholder() {
        val container: FrameLayout = binding?.adContainerGame ?: return
        container.removeAllViews()
        // Replaces whatever the container held with the placeholder layout, attached directly to
        // it.
        layoutInflater.inflate(R.layout.layout_ad_placeholder, container, true)
    }

    /**
     * The offline banner shows only while the device is offline.
     */
    fun callUpdateOfflineGameVisibility() {
        binding?.layoutOffline?.offlineLayout?.visibility =
            if (GameThemeUtils.isDeviceOnline()) View.GONE else View.VISIBLE
    }

    /**
     * The retry panel shows when the game asked for could not be opened offline.
     */
    fun callUpdateOfflineVisibility() {
        binding?.layoutRetry?.visibility = if (isOffline) View.VISIBLE else View.GONE
        binding?.gameRv?.visibility = if (isOffline) View.GONE else View.VISIBLE
    }

    fun callFetchGameFromGameZop() {
        // The fetch runs on the IO dispatcher, and its result is applied on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = GameZopUtils.fetchGameZopData(this@GameActivity)
            withContext(Dispatchers.Main) {
                // A null or empty result falls back to the Remote Config JSON list.
                if (list.isNullOrEmpty()) {
                    callFetchGameJsonData()
                } else {
                    setGameList(list)
                    syncGameZopRecent(this@GameActivity, false, showBannerConfig)
                }
            }
        }
    }

    fun callFetchGameJsonData() {
        @Suppress("UNCHECKED_CAST")
        val list = GameRemoteConfig.getGameScreenData(this) as List<GameDataClass>?
        // The list adapter reads the first entry, so an empty or unreadable list builds none.
        if (!list.isNullOrEmpty()) setGameList(list)
        // The database sync runs even when no list was set above.
        syncGameJsonData(GameDatabase.getDatabase(this), this, showBannerConfig)
    }

    private fun setGameList(list: List<GameDataClass>) {
        gameList = ArrayList(list)
        // Flattens every category's games into one list, and a category with null data adds
        // nothing. For example, categories holding 2, null and 3 games give 5 entries.
        gameDataList = list.flatMap { it.data ?: emptyList() }
    }

    fun showDialogForRandomGame() {
        // When disabled or offline no click listener is set here, so a tap does only what an
        // earlier listener set up.
        if (!showBannerConfig || !GameThemeUtils.isDeviceOnline()) return
        val data = GameRemoteConfig.getRandomGameDialog(this)
        // The dialog data is read once here, and every later tap reuses it.
        binding?.randomGame?.setOnClickListener { GameActivityRandomGameDialog(data, this).run() }
    }

    fun showDialogOnResourceReady(resource: Drawable, data: GameDialogData) {
        // The image can arrive after the activity is finishing, and showing a dialog on it would
        // fail, so the call stops here.
        if (!GameThemeUtils.isActivityAlive(this)) return
        val dialog = Dialog(this, R.style.exit_dialog)
        dialog.setContentView(R.layout.layout_random_game_dialog)
        val banner = dialog.findViewById<ImageView>(R.id.roundImage)
        banner.setImageDrawable(resource)
        dialog.findViewById<ImageView>(R.id.dialogImage).setOnClickListener { dialog.dismiss() }
        banner.setOnClickListener {
            dialog.dismiss()
            // Missing fields become empty strings, and the game opens as a non-recent one.
            openOnlineGame(
                this, data.url ?: "", data.title ?: "", data.imgIcon ?: "", data.id ?: "",
                data.zipFile ?: "", data.version ?: "", false
            )
        }
        randomGameDialog?.dismiss()
        randomGameDialog = dialog
        dialog.show()
    }

    /**
     * After the exit ad: back to the caller, or to the app's start when this screen is the task's
     * only one.
     */
    fun callFinishOrLaunchHome() {
        if (!isTaskRoot) {
            finish()
            return
        }
        // If the package has no launch intent nothing starts, but the activity still finishes.
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }

    /**
     * Back shows the backfill interstitial when one is ready (it reports a dismissal at once when
     * not), then leaves.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Ad-free users skip the interstitial and go straight to the exit path.
        if (GameThemeUtils.isAdFree(this)) {
            GameActivityAdDismissed(this).run()
            return
        }
        // A dismissal and a failure to show both lead to the same exit, so back leaves whether or
        // not the ad appears.
        InterstitialAdAsBackFillContainerForGame.showBackFillInterstitialAd(this,
            object : InterstitialAdEventCallback {
                override fun onAdDismissedFullScreenContent() {
                    GameActivityAdDismissed(this@GameActivity).run()
                }

                override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                    GameActivityAdDismissed(this@GameActivity).run()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code refreshes the offline banner. Other results go only to the
        // superclass.
        if (requestCode == 20210) callUpdateOfflineGameVisibility()
    }

    override fun onDestroy() {
        // The dialog, server and every ad are released before super.onDestroy.
        randomGameDialog?.dismiss()
        localServer?.stop()
        homeBannerView?.destroy()
        gameBannerView?.destroy()
        nativeAds.forEach { it.destroy() }
        nativeAds.clear()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun callRemoveMatchingSave(
            activity: GameActivity,
            saves: HashSet<GameSaveDataClass>,
            fileName: String,
            version: String?
        ): Boolean = activity.callRemoveMatchingSave(saves, fileName, version)
    }
}

fun getSaveData(activity: GameActivity): GameObjectDataClass? {
    // Loads from file on first use and caches the result in the activity. Later calls return the
    // cached object, or null again if loading gave null.
    if (activity.saveData == null) activity.saveData = GameObjectDataClass().loadFromFile(activity)
    return activity.saveData
}

fun getGameList(activity: GameActivity): List<GameDataClass>? = activity.gameList

fun callGetMatchedTitle(activity: GameActivity): String? = activity.matchedTitle

fun isFromNotification(activity: GameActivity): Boolean = activity.isFromNotification

fun isFromShortcut(activity: GameActivity): Boolean = activity.isFromShortcut

/**
 * Serves filesDir/Games on 127.0.0.1:8080 and opens the unpacked game from there.
 */
fun callStartLocalServer(
    activity: GameActivity,
    folderName: String,
    title: String?,
    url: String?,
    image: String?,
    version: String?,
    id: String?
) {
    try {
        if (activity.localServer == null) {
            // Created once per activity and reused. Its root is the folder from
            // getOrCreateGamesDir.
            activity.localServer = LocalWebServer(File(activity.getOrCreateGamesDir()).absolutePath)
        }
        // Started only when not already running, so opening a second game reuses the running
        // server.
        if (activity.localServer?.isAlive != true) activity.localServer?.start()
    } catch (e: Exception) {
        Log.d("gameoffline", "callStartLocalServer: ${e.message}")
        // A taken port is served by the server of an earlier games screen, from the same folder.
        if (e !is java.net.BindException) return
    }
    // The save data is written before leaving for the game screen.
    getSaveData(activity)?.saveGameData(activity)
    GamePlayActivity.startGamePlay(
        activity, url, title, image, false, folderName, "", activity.isNightMode,
        activity.isFromNotification, false, false, version, activity.isFromShortcut
    )
}
