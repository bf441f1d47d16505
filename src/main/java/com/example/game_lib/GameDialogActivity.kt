/*
 * Exit dialog shown over a FragmentActivity, with a horizontal game list taken from remote config,
 * yes, no and shortcut buttons, and a banner ad area. onCreate sets up the window, fills the
 * banner container with a cached native ad or a placeholder, then requests an inline adaptive
 * banner that replaces the placeholder on success and removes it on failure. show records the
 * dialog in the companion's instance, and dismiss destroys the banner and clears instance. This
 * lets dismissCurrent close the showing dialog from elsewhere. The reverse icon rebuilds the
 * adapter over the first data item's list in reversed order.
 */
package com.example.game_lib

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.example.game_lib.dataclass.DialogDataItem
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.google.android.libraries.ads.mobile.sdk.banner.AdView
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/**
 * Most constructor values are passed unchanged to each DialogAdapter built here.
 * onPositiveButtonClick runs on the yes button and shortcutCreate on the shortcut button.
 */
class GameDialogActivity (
    private val startHomeScreen: Boolean,
    private val hideMoreGames: Boolean,
    private val darkTheme: Boolean,
    private val adUnitId: String?,
    private val gameId: String?,
    private val zipFile: String?,
    private val gameVersion: String?,
    private val commonVersion: String?,
    private var activity: FragmentActivity,
    private val onPositiveButtonClick: () -> Unit,
    private val shortcutCreate: () -> Unit,
    private val webView: WebView?,
    private val showWebView: Boolean,
) : Dialog(activity, R.style.exit_dialog) {
    /**
     * Filled in onCreate from remote config; only the first element's item list is ever shown.
     */
    private var dataItems :  ArrayList<DialogDataItem>? = null
    private var adapter: DialogAdapter? = null
    /**
     * A new AdView is created on each loadBanner call and destroyed and cleared in dismiss, so
     * late ad callbacks find it null.
     */
    private var adView: AdView? = null
    private var bannerContainer: FrameLayout? = null
    /**
     * Inflated by addPlaceholderBanner; removed from bannerContainer once the banner loads or
     * fails.
     */
    private var placeholderView: View? = null


    companion object {
        /**
         * Set in show and cleared in dismiss and dismissCurrent; while set, it keeps a strong
         * reference to the dialog and through it the activity.
         */
        var instance: GameDialogActivity? = null

        /**
         * Dismisses the recorded dialog only when it is showing, has an owner activity, and that
         * activity is not destroyed. In every path instance ends as null, even when dismiss
         * throws.
         */
        fun dismissCurrent() {
            val dialog = instance
            val ownerActivity = dialog?.ownerActivity

            Log.d("GameDialog", "isShowing=${dialog?.isShowing}, ownerActivity=$ownerActivity")
            if (dialog == null || !dialog.isShowing || ownerActivity == null) {
                instance = null
                return
            }
            try {
                if (!ownerActivity.isDestroyed) {
                    dialog.dismiss()
                }
            } catch (e: IllegalArgumentException) {
                Log.w("GameDialog", "Dialog not attached to window manager: ${e.message}")
            } catch (e: Exception) {
                Log.e("GameDialog", "Error dismissing dialog: ${e.message}")
            } finally {
                instance = null
            }
        }

        /**
         * Builds a new DialogAdapter over a reversed copy of the first data item's list and
         * returns early if that list is missing. The stored list itself is not changed, so each
         * click produces the same reversed order rather than toggling.
         */
        private fun populateRecycler(dialog: GameDialogActivity, recyclerView: RecyclerView, view: View) {
            val item = dialog.dataItems?.firstOrNull()?.item ?: return

            val reversedItem = item.reversed()

            recyclerView.adapter = null
            dialog.adapter = DialogAdapter(
                dialog.activity,
                reversedItem,
                dialog.webView,
                dialog.showWebView,
                dialog.darkTheme,
                dialog.adUnitId,
                dialog.gameId,
                dialog.zipFile,
                dialog.gameVersion,
                dialog.commonVersion,
                dialog.startHomeScreen
            )
            recyclerView.adapter = dialog.adapter
        }
        private fun onPositiveClicked(dialog: GameDialogActivity, view: View) {
            dialog.onPositiveButtonClick.invoke()
        }
        private fun onCloseClicked(dialog: GameDialogActivity, view: View) {
            dialog.dismiss()
        }
        /**
         * The shortcut callback runs only on API 25 (N_MR1) and above, where app shortcuts exist;
         * the dialog closes either way.
         */
        private fun onShortcutClicked(dialog: GameDialogActivity, view: View) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                dialog.shortcutCreate.invoke()
            }
            dialog.dismiss()
        }
    }

    /**
     * The banner is destroyed after the window goes away, and clearing instance means
     * dismissCurrent later finds nothing to close.
     */
    override fun dismiss() {
        super.dismiss()
        adView?.destroy()
        adView = null
        instance = null
    }

    /**
     * Inflates without attaching so the layout params exist and can be set to 40dp before the view
     * is added. Any exception is only logged.
     */
    private fun addPlaceholderBanner() {
        try {
            placeholderView = LayoutInflater.from(activity).inflate(R.layout.layout_ad_placeholder, bannerContainer, false)

            val layoutParams = placeholderView?.layoutParams
            // For example, 40dp at density 2.0 becomes 80 pixels, and toInt drops any fraction.
            layoutParams?.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, activity.resources.displayMetrics
            ).toInt()

            placeholderView?.layoutParams = layoutParams

            bannerContainer?.removeAllViews()
            bannerContainer?.addView(placeholderView)
        } catch (exp: Exception) {
            Log.d("gameads", "loadBanner:exp ${exp.message}")
        }
    }

    /**
     * Banner width in dp is the screen width in dp minus 100. For example, 1080 px at density 2.75
     * gives 392 dp after truncation, so the request width is 292 dp. Any exception falls back to
     * the fixed BANNER size.
     */
    private fun computeAdSize(activity: Activity): AdSize {
        return try {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val widthPx = outMetrics.widthPixels
            val density = outMetrics.density
            val adWidth = (widthPx / density).toInt() - 100

            AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity.applicationContext, adWidth)
        } catch (e: Exception) {
            AdSize.BANNER
        }
    }


    /**
     * Returns early, leaving any placeholder or native backfill in place, when
     * isMobileAdsInitialized reports false or no ad unit id is set. Otherwise it creates a fresh
     * AdView and requests a banner, and the load callbacks switch to the UI thread through
     * runOnUiThread before touching views.
     */
    private fun loadBanner() {
        if (!isMobileAdsInitialized()) return

        if (adUnitId.isNullOrEmpty()) return

        adView = AdView(context)
        val adSize = computeAdSize(activity)
        val adRequest = BannerAdRequest.Builder(adUnitId, adSize).build()

        adView?.loadAd(adRequest, object : AdLoadCallback<BannerAd> {
            override fun onAdLoaded(ad: BannerAd) {
                // Paid events go to GameThemeUtils.trackPaidEvent with the banner type; any
                // Throwable from tracking is logged and swallowed so it cannot end the ad callback
                // abnormally.
                ad.setAdEventCallback(object : BannerAdEventCallback {
                    override fun onAdPaid(value: AdValue) {
                        super<BannerAdEventCallback>.onAdPaid(value)
                        try {
                            GameThemeUtils.trackPaidEvent(activity, value, adUnitId.toString(), ad.responseInfo, GameThemeUtils.bannerType, adView)
                        }
                        catch (e: Throwable) {
                            Log.d("added_shimmer_", "Throwable: 1$e")
                        }
                    }
                })
                activity.runOnUiThread {
                    // When ad is loaded, replace the placeholder with the ad
                    showLoadSuccess(this@GameDialogActivity)
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                activity.runOnUiThread {
                    // When ad fails to load, remove placeholder view
                    showLoadFailure(adError, this@GameDialogActivity)
                }
            }

            // Removes only the placeholder at once, then posts revealBanner to the container's
            // message queue so the ad is attached on a later UI pass.
            private fun showLoadSuccess(exitDialog: GameDialogActivity) {
                // Remove placeholder view first
                placeholderView?.let {
                    exitDialog.bannerContainer?.removeView(it)
                }
                exitDialog.bannerContainer?.post {
                    revealBanner(exitDialog)
                }
            }

            // Only the placeholder is removed here; a native backfill shown in onCreate stays in
            // the container.
            private fun showLoadFailure(e: LoadAdError, exitDialog: GameDialogActivity) {
                Log.d("TAG", "onAdToLoad: failed ${e.message}")

                // Remove placeholder view
                placeholderView?.let {
                    exitDialog.bannerContainer?.removeView(it)
                }
            }

            // Swaps everything in the container, including any native backfill, for the AdView,
            // picks the outline drawable by theme and makes the container visible. When the
            // container or adView is null, for example after dismiss cleared adView, it only logs.
            private fun revealBanner(exitDialog: GameDialogActivity) {
                if (exitDialog.bannerContainer != null && adView != null) {
                    exitDialog.bannerContainer?.removeAllViews()
                    exitDialog.bannerContainer?.addView(adView)
                    if (exitDialog.darkTheme) {
                        exitDialog.bannerContainer?.background = exitDialog.activity.resources?.getDrawable(R.drawable.gnt_outline_shape_white)
                    } else {
                        exitDialog.bannerContainer?.background = exitDialog.activity.resources?.getDrawable(R.drawable.gnt_outline_shape_game)
                    }
                    exitDialog.bannerContainer?.visibility = View.VISIBLE
                }
                Log.d("TAG", "onAdToLoad: loaded")
            }
        })
    }


    /**
     * The window feature and background are set before super.onCreate and setContentView, because
     * requestWindowFeature must run before any content is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("GameDebug", "activity: ${activity.javaClass.simpleName}, isFinishing: ${activity.isFinishing}, isDestroyed: ${activity.isDestroyed}")
        Log.d("GameData", "startHomeScreenAndfinish::2 $startHomeScreen",)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (darkTheme) {
            window?.setBackgroundDrawableResource(R.drawable.game_gradient_background)
        } else {
            window?.setBackgroundDrawableResource(R.drawable.transparent_drawable)
        }
        try {
            // Legacy flags that hide the status and navigation bars and lay the content out
            // beneath them.
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        } catch (e: Exception) {
            // Immersive mode is optional
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.game_activity_dialog)

        val yesBtn = findViewById<TextView>(R.id.yesBtn)
        val noBtn = findViewById<TextView>(R.id.noBtn)
        val dialogTxt = findViewById<TextView>(R.id.dialogTxt)
        val moreGameTxt = findViewById<TextView>(R.id.moreGameTxt)
        val shortcutId = findViewById<TextView>(R.id.shortcutId)
        val dialogRv = findViewById<RecyclerView>(R.id.dialogRv)
        val reverseItem = findViewById<ImageView>(R.id.reverseItem)

        val dialogLayout = findViewById<ConstraintLayout>(R.id.dialogLayout)
        val cvMoreGames = findViewById<CardView>(R.id.cv_more_games)

        bannerContainer = findViewById(R.id.dialog_banner_adContainerGame)

        // Banner ad load attempt
        if (GameThemeUtils.isDeviceOnline()) {
            // When online, a cached native ad fills the container as backfill, otherwise a
            // placeholder does; loadBanner runs in both cases and may later replace either. When
            // offline, the container is hidden and no ad is requested.
            if (NativeAdAsBannerBackFillContainerForGame.nativeAd != null) {
                // Show cached native ad as backfill
                NativeAdAsBannerBackFillContainerForGame.showNativeAd(bannerContainer, activity)
            } else {
                addPlaceholderBanner()
            }
            loadBanner()
        } else {
            bannerContainer?.isVisible = false
        }

        if (hideMoreGames) {
            cvMoreGames.isVisible = false
        }

        // Apply theme-specific backgrounds and colors
        if (darkTheme) {
            dialogLayout.setBackgroundResource(R.drawable.dialog_background_game)
            cvMoreGames.setBackgroundResource(R.drawable.dialog_background_game)
            dialogTxt?.setTextColor(Color.WHITE)
            moreGameTxt?.setTextColor(Color.WHITE)
        } else {
            dialogLayout.setBackgroundResource(R.drawable.dialog_background_game_white)
            cvMoreGames.setBackgroundResource(R.drawable.dialog_background_game_white)
            dialogTxt?.setTextColor(Color.BLACK)  // Different text color for light theme
            moreGameTxt?.setTextColor(Color.BLACK)
        }

        // The safe cast yields null if the remote config result is not an ArrayList. In that case
        // no adapter is set and the list stays empty.
        dataItems = GameRemoteConfig.getGameDialogItems(context, activity) as? ArrayList<DialogDataItem>
        dialogRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The first adapter uses the list in its stored order. If the first item has no list,
        // adapter keeps its earlier value, which is null on first creation, and that value is
        // assigned.
        dataItems?.firstOrNull()?.let { item ->
            item.item?.let {
                adapter = DialogAdapter(activity, it,
                    webView, showWebView, darkTheme, adUnitId, gameId, zipFile, gameVersion, commonVersion, startHomeScreen)
            }
            dialogRv.adapter = adapter
        }
        // Reverse the game list on icon click
        reverseItem.setOnClickListener { populateRecycler(this, dialogRv, it) }
        // Each listener passes this dialog to a companion handler, which reads the dialog's
        // private fields directly.
        yesBtn.setOnClickListener { onPositiveClicked(this, it) }
        noBtn.setOnClickListener { onCloseClicked(this, it) }
        shortcutId.setOnClickListener { onShortcutClicked(this, it) }
    }
    /**
     * instance is recorded only after super.show returns, so a show that throws leaves the
     * previous value in place.
     */
    override fun show() {
        super.show()
        instance = this
    }
}
