/*
 * Shows an exit bottom sheet on an activity, optionally filling it with a large native ad, and
 * wires its buttons. Cancel and cross buttons only dismiss the sheet. The tap-to-exit button logs
 * an analytics event and then finishes the task's activities. The games button opens a fixed
 * portal URL in a Custom Tab or a WebView, depending on remote config, or shows a connection sheet
 * when offline.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.util.Log
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.themelib.Constants.showConnectionBottomSheet
import com.ixrovel.themelib.RemotConfigUtils.getGameOnChromeTab

/**
 * The `!!` throws NullPointerException if the receiver activity is null.
 */
fun Activity?.createBottomSheet() = BottomSheetDialog(this!!, R.style.CustomBottomSheetDialogTheme)

fun Activity?.exitNativeAdBottomSheet(nativeAd: NativeAd?) {
    val thisActivity = this
    // Leaves without showing anything when ThemeUtils reports the activity is not alive.
    if (!ThemeUtils.getActivityIsAlive(this)) return
    val view = this?.layoutInflater?.inflate(R.layout.exit_native_ad_screen, null)
    val bottomSheetDialog = thisActivity.createBottomSheet()


    // If inflation yields null, the sheet is still shown, but with no content and no listeners.
    if (view != null) {
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.setCancelable(true)
    }
    bottomSheetDialog.show()
    // The ad helper is given the inflated view before the ad is loaded into it.
    if (nativeAd != null) {
        val largeNativeAd = LoadLargeNativeAd(this)
        largeNativeAd.intiView(view)
        largeNativeAd.loadExitAdSingleton(nativeAd)
        largeNativeAd.setNativeAdId(true)
    }
    view?.findViewById<View>(R.id.exit_cancel)?.setOnClickListener {
        bottomSheetDialog.dismiss()

    }
    view?.findViewById<View>(R.id.cross)?.setOnClickListener {
        bottomSheetDialog.dismiss()
    }

    view?.findViewById<View>(R.id.tvTapExit)?.setOnClickListener {
        bottomSheetDialog.dismiss()
        // The event is sent before finishAffinity, while the activity is still usable as a
        // context.
        this@exitNativeAdBottomSheet?.let { it1 ->
            FirebaseAnalyticsUtils.sendEvent(
                it1,"TAP_TO_EXIT_CLICK","TAP_TO_EXIT"
            )
            it1.finishAffinity()
        }
    }

    // The sheet is dismissed in every case, online or not.
    view?.findViewById<View>(R.id.exit_cancel_banner_rec)?.setOnClickListener {
        bottomSheetDialog.dismiss()
        this@exitNativeAdBottomSheet?.let { it1 ->
            if (Connectivity.isConnected(it1)) {
                if (getGameOnChromeTab(it1)) {
                    ThemeUtils.openUrlInCustomChromeTab(it1, "https://games-portal.example/games")
                } else {
                    ThemeUtils.openUrlInWebView(it1, "https://games-portal.example/games")
                }
                NewFirebaseAnalyticsUtils.sendEventUsingParameter(
                    it1, "BTN_Game", "From_Exit_bottomsheet", "click_games"
                )
            } else {
                showConnectionBottomSheet(it1)
            }
        }
    }

    // Any key event, not only back, dismisses the sheet and finishes the task's activities;
    // returning true consumes the event.
    bottomSheetDialog.setOnKeyListener { dialog, keyCode, event ->
        Log.d("Back_pressed_handle", "dismiss dialog called.")
        bottomSheetDialog.dismiss()
        this@exitNativeAdBottomSheet?.finishAffinity()
        true
    }
}
