/*
 * Provides helpers for the games directory under the app's files dir, a letter rotation over
 * alphabetic characters, and a one-time Mobile Ads SDK start-up tracked by a file-level flag. Work
 * runs on the IO dispatcher, either tied to an activity's lifecycle or in a free scope.
 */
package com.example.game_lib

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Builds the path only; unlike getOrCreateGamesDir, it does not create the folder.
 */
fun Context.getGamesPath(): String {
    return filesDir.toString() + "/Games"
}

fun Context.getCommonPath(): String {
    return this.getGamesPath() + "/common"
}

fun Context.getOrCreateGamesDir(): String {
    val directory = File(filesDir, "Games")
    if (!directory.exists()) {
        directory.mkdirs()
    }
    return directory.absolutePath
}

fun rotateAlphabet(enc: String, k: Int): String {
    // Maps any k into 0..25, including negative k: k = -1 gives 25 and k = 29 gives 3.
    val rotation = (k % 26 + 26) % 26
    val result = StringBuilder()

    for (char in enc) {
        if (char.isLetter()) {
            val base = if (char.isUpperCase()) 'A' else 'a'
            // Keeps case by rotating from the matching base. For example, 'y' with rotation 3
            // gives (24 + 3) % 26 = 1, which is 'b'.
            val rotated = base + (char - base + rotation) % 26
            result.append(rotated)
        } else {
            result.append(char)
        }
    }
    return result.toString()
}
/**
 * Becomes true only after MobileAds.initialize returns without throwing.
 */
private var mobileAdsInitialized = false

fun isMobileAdsInitialized(): Boolean {
    return mobileAdsInitialized
}

fun setMobileAdsInitialized(value: Boolean) {
    mobileAdsInitialized = value
}

/**
 * Runs on IO and skips the SDK call when already initialized, then calls the listener on Main in
 * either case. Any throw, including a null app context, skips the listener.
 */
fun initMobileAdsSdk(listener: OnMobileAdsInitListener?) {
    CoroutineScope(Dispatchers.IO).launch {
        try {
            if (!isMobileAdsInitialized()) {
                MobileAds.initialize(
                    GameContextImpl.getAppContext()!!,
                    InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").build()
                )
                setMobileAdsInitialized(true)
            }

            withContext(Dispatchers.Main) {
                listener?.onInitialized()
            }

        } catch (e: Throwable) {
            // initialization failures are ignored
        }
    }
}

/**
 * The coroutine is cancelled with the activity's lifecycle. A null activity means the task never
 * runs.
 */
fun runOnIODispatcher(activity: FragmentActivity?, task: () -> Unit) {
    activity?.lifecycleScope?.launch(Dispatchers.IO) {
        task()
    }
}

/**
 * Uses a new scope with no owner, so nothing cancels the task.
 */
fun runOnIODispatcher(task: () -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        task()
    }
}
