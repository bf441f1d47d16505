/*
 * On startup, this Application subclass starts Koin with two modules and pushes ad unit ids into
 * the game library's shared configuration. Koin start is posted to the main looper, so it runs
 * after onCreate returns. The two ad setups each launch their own IO coroutine with no ordering
 * between them. Every ad id comes from RemotConfigUtils, with one fallback id used when no remote
 * value is available.
 */
package com.ixrovel.music

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import com.example.game_lib.FullScreenNativeAdUtilsForGame
import com.example.game_lib.GameAdConfig
import com.example.game_lib.GameContextImpl
import com.example.game_lib.InterstitialAdAsBackFillContainerForGame
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.velvodor.player.activity.PlayerBaseApplication
import com.zenlalin.unmix_media.di.networkModule
import com.zenlalin.unmix_media.di.unMixMediaModule
import com.ixrovel.themelib.RemotConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

@Keep
open class ApplicationInstance : PlayerBaseApplication() {

    /**
     * Sets the remote-config key, then reads two ids. Only a null result falls back to the default
     * id; an empty string is stored as is, unlike setAdIds, which also treats empty strings as
     * absent.
     */
    private fun initializeGameKeys() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            GameRemoteConfig.remoteKey = "fsn_backfill_config"
            val interId = RemotConfigUtils.getBackfillInterestitialId(this@ApplicationInstance) ?: "ca-app-pub-0000000000000000/0000000000"
            val fsnId = RemotConfigUtils.getFsnId(this@ApplicationInstance) ?: "ca-app-pub-0000000000000000/0000000000"
            InterstitialAdAsBackFillContainerForGame.adUnitId = interId
            FullScreenNativeAdUtilsForGame.adUnitId = fsnId

        }
    }

    /**
     * Any exception from startKoin is logged and swallowed, so the app keeps running without the
     * Koin modules.
     */
    private fun initializeKoin() {
        try {
            startKoin {
                androidContext(this@ApplicationInstance)
                modules(networkModule, unMixMediaModule)
            }
            Log.d("ApplicationInstance", "Koin initialized successfully")
        } catch (e: Exception) {
            Log.e("ApplicationInstance", "Koin initialization failed", e)
        }
    }

    /**
     * Every key first gets the fallback id, so each one has a value even when a remote getter
     * yields nothing. Remote ids then overwrite the defaults: a non-empty native id replaces both
     * native keys, while a null or empty one leaves the defaults in place.
     */
    private fun setAdIds(){
        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch {

            // Runs first inside the coroutine, so the game library has the app context before any
            // id is stored.
            GameContextImpl.initAppContext(this@ApplicationInstance)

            val defaultId = "ca-app-pub-0000000000000000/0000000000"

            GameAdConfig.putAdId("BANNER_AD_ID_KEY", defaultId)
            GameAdConfig.putAdId("NATIVE_AD_ID_RC_KEY", defaultId)
            GameAdConfig.putAdId("INTERSTITIAL_AD_ID_RC_KEY", defaultId)
            GameAdConfig.putAdId("REWARDED_AD_ID_KEY", defaultId)
            GameAdConfig.putAdId("NATIVE_HOME_AD_ID_RC_KEY", defaultId)

            val gameNativeId = RemotConfigUtils.getGameNativeAdId(this@ApplicationInstance)
            // TextUtils.isEmpty returns true for null, so passing this check means the !! below
            // cannot throw.
            if (!TextUtils.isEmpty(gameNativeId)) {
                GameAdConfig.putAdId("NATIVE_HOME_AD_ID_RC_KEY", gameNativeId!!)
                GameAdConfig.putAdId("NATIVE_AD_ID_RC_KEY", gameNativeId)
            }

            val gameInterstitialId = RemotConfigUtils.getGameInterstitialId(this@ApplicationInstance)
            if (!TextUtils.isEmpty(gameInterstitialId)) {
                GameAdConfig.putAdId("INTERSTITIAL_AD_ID_RC_KEY", gameInterstitialId!!)
            }

            val gameBannerId = RemotConfigUtils.getGameBannerAdId(this@ApplicationInstance)
            if (!TextUtils.isEmpty(gameBannerId)) {
                GameAdConfig.putAdId("BANNER_AD_ID_KEY", gameBannerId!!)
            }

            val gameRewardId = RemotConfigUtils.getGameRewardedAdId(this@ApplicationInstance)
            if (!TextUtils.isEmpty(gameRewardId)) {
                GameAdConfig.putAdId("REWARDED_AD_ID_KEY", gameRewardId!!)
            }


        }

    }

    override fun onCreate() {

        super.onCreate()

        // Posted instead of called directly, so Koin starts on a later main-thread message after
        // onCreate, while both ad coroutines may already be running on IO.
        Handler(Looper.getMainLooper()).post {
            initializeKoin()
        }
        setAdIds()
        initializeGameKeys()

    }
}
