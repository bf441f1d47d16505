package com.example.game_lib

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * ShortcutManager and ShortcutInfo need API 25, so callers must check the SDK level before using
 * this object.
 */
@RequiresApi(Build.VERSION_CODES.N_MR1)
object Shortcuts {

    private fun pinShortcutOnUiThread(
        context: Context,
        gameUrl: String?,
        gameName: String?,
        gameImage: String?,
        gameVersion: String?,
        gameFile: String?,
        bitmap: Bitmap
    ) {
        (context as Activity).runOnUiThread {
            addShortcut(bitmap, context, gameUrl, gameName, gameImage, gameVersion, gameFile)
        }
    }

    private fun addShortcut(bitmap: Bitmap?, context: Context, gameUrl: String?, gameName: String?,gameImage: String?,gameVersion: String?,gameFile: String?) {

        // The dynamic shortcut is only set when a bitmap exists, and pinning is requested only
        // when a dynamic shortcut with this id exists.
        if (bitmap != null) {
            setDynamicShortcut(context,gameUrl,gameName, bitmap,gameImage,gameVersion,gameFile)
        }
        // The pin request carries only the id, which is the same gameName id the dynamic shortcut
        // uses.
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        if (gameName == null || shortcutManager?.dynamicShortcuts?.none { it.id == gameName } != false) return
        requestPinShortcut(context, gameName, 0)
    }


    fun loadBitmap(context: Context, gameImage: String?, listener: (Bitmap) -> Unit) {

        // Null or empty image means the listener never runs, so nothing gets pinned.
        if (TextUtils.isEmpty(gameImage)) return

        Glide.with(context)
            .asBitmap()
            .load(gameImage)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    listener(resource)
                }

                // Load failures are dropped, so the listener is not called.
                override fun onLoadFailed(errorDrawable: Drawable?) {}
            })
    }

    fun loadShortcutBitmap(context: Context, gameName: String?, gameImage: String?,gameUrl: String?,gameFile: String?,gameVersion: String?) {

        // gameImage must be non-null here; only an empty string reaches loadBitmap's early return.
        loadBitmap(context, gameImage!!) { bitmap ->

            pinShortcutOnUiThread(context, gameUrl, gameName, gameImage, gameVersion, gameFile, bitmap)

        }
    }

    // check support and add a pin for the shortcut
    fun requestPinShortcut(context: Context, gameName: String, number: Int) {
        // Throws if the service is unavailable.
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
        if (shortcutManager.isRequestPinShortcutSupported) {
            // The shortcut is identified by the game name.
            val pinShortcutInfo = ShortcutInfo.Builder(context, gameName).build()

            // This intent is broadcast by the system only after the user accepts the pin.
            val pinnedShortcutCallbackIntent =
                shortcutManager.createShortcutResultIntent(pinShortcutInfo)

            // Broadcast sent back once the user allowed the shortcut to be pinned.
            val successCallback: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 and later require an explicit mutability flag on PendingIntents.
                PendingIntent.getBroadcast(
                    context, /* request code */
                    number,
                    pinnedShortcutCallbackIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                // FLAG_UPDATE_CURRENT replaces the extras of any existing PendingIntent with the
                // same request code.
                PendingIntent.getBroadcast(
                    context, /* request code */
                    number,
                    pinnedShortcutCallbackIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            // Returns at once; the launcher shows its own confirmation.
            shortcutManager.requestPinShortcut(
                pinShortcutInfo,
                successCallback.intentSender
            )
        }
    }

    // Set a dynamic shortcut that opens the game
    fun setDynamicShortcut(context: Context, url: String?, gameName: String?, bitmap: Bitmap,gameImage: String?,gameVersion: String?,zipFile: String?) {

        Log.d("gamecuts", "shortcutSet: ")
        // May be null; the later use sits inside the try.
        val shortcutManager = ContextCompat.getSystemService(context, ShortcutManager::class.java)

        Log.d("gameshortcut", "shortcutSet:1 $zipFile $gameVersion")
        Log.d("gameshortcut", "shortcutSet:2 $url $gameName")
        val intent = Intent(
            context,
            GameActivity::class.java
        ) // Initialize intent for redirect activity
        // These extra keys must match what GameActivity reads.
        intent.putExtra("gameUrl", url)
        intent.putExtra("gameName", gameName)
        intent.putExtra("gameImage", gameImage)
        intent.putExtra("gameVersion", gameVersion)
        intent.putExtra("game-zipFile", zipFile)
        intent.putExtra("from_shortcut", true)

        // A shortcut intent must have an action, or setIntent throws.
        intent.action = Intent.ACTION_VIEW // Set intent action
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP // Set flags
        // Setting dynamicShortcuts replaces every existing dynamic shortcut, so only the latest
        // game remains. A null name, a null manager or a rate-limit error is logged here.
        try {
            // Initialize shortcut info
            val shortcutInfo = ShortcutInfo.Builder(context, gameName!!)
                // Set short label
                .setShortLabel(gameName)
                .setIcon(Icon.createWithBitmap(bitmap)) // Set intent
                .setIntent(intent) // build shortcut
                .build()

            // Pass shortcut info in list
            shortcutManager!!.dynamicShortcuts = listOf(shortcutInfo)
        } catch (e: Exception) {
            Log.w("gameshortcut", "shortcutSet failed", e)
        }
    }
}
