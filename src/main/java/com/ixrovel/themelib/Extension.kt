/*
 * Small extensions for launching another app or its Play Store page, recording exceptions to
 * Crashlytics, applying fonts to TextViews and picking a text colour by theme. Each method that
 * can fail catches the exception instead of propagating it. Font methods read the asset path from
 * a string resource and load it with Typeface.createFromAsset.
 */
package com.ixrovel.themelib

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Starts the package's launch intent; a null name or missing launch intent still reaches
 * startActivity, and any exception is recorded rather than thrown.
 */
fun Context?.getLaunchIntentForPackage(packageName: String?) {
    try {
        this?.startActivity(packageName?.let { this.packageManager?.getLaunchIntentForPackage(it) })
    } catch (e: Exception) {
        e.logException()
    }
}

/**
 * A null packageName is interpolated as the text "null", so the URL ends in `id=null`.
 */
fun Context?.gotoPlayStore(packageName: String?) {
    try {
        this?.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
        )
    } catch (e: Exception) {
        e.logException()
    }

}

/**
 * A failure inside Crashlytics itself, for example when it is not initialised, is silently
 * ignored.
 */
fun Throwable.logException() {
    try {
        FirebaseCrashlytics.getInstance().recordException(this)
    } catch (e: Exception) {
    }
}

/**
 * Uses the asset path in text_3_path; with a null receiver no typeface is assigned.
 */
fun TextView?.setTypeFaceOpenSensBold() {
    try {
        val face = Typeface.createFromAsset(this?.context?.assets, this?.context?.resources?.getString(R.string.text_3_path))
        this?.typeface = face
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log(e.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}
/**
 * Same as the bold variant, but reads its path from text_1_path.
 */
fun TextView?.setTypeFaceOpenSensRegular() {
    try {

        val face = Typeface.createFromAsset(this?.context?.assets, this?.context?.resources?.getString(R.string.text_1_path))
        this?.typeface = face
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log(e.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Reads its path from text_2_path, the same font as the vararg overload.
 */
fun TextView?.setTypeFaceOpenSensSmBold() {
    try {

        val face = Typeface.createFromAsset(this?.context?.assets, this?.context?.resources?.getString(R.string.text_2_path))
        this?.typeface = face
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log(e.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * A single try wraps the loop, so an exception on one view leaves the following views unchanged.
 * The typeface is recreated for each view.
 */
fun setTypeFaceOpenSensSmBold(vararg textView: TextView?) {
    try {
        textView.forEach {
            val face = Typeface.createFromAsset(it?.context?.assets, it?.context?.resources?.getString(R.string.text_2_path))
            it?.typeface = face
        }
    } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log(e.toString())
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Text colour for the current theme: white in night mode or a dark theme, black otherwise.
 */
fun TextView.changeViewColorBlackOrWhite() {
    // The checks short-circuit, so the first true one gives white without calling the rest.
    val dark = ThemeUtils.checkNightMode(context) || ThemeUtils.checkThemeIsDark(context) ||
            ThemeUtils.isDarkTheme(context) || ThemeUtils.isBlackTheme(context)
    setTextColor(if (dark) android.graphics.Color.WHITE else android.graphics.Color.BLACK)
}
