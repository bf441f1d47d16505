/*
 * Sends Firebase Analytics events, either by name alone or with one to three string parameters,
 * and logs paid ad impressions from an ad value and its response info. It also copies a content
 * Uri's bytes into a cache file and publishes the result's path. Each call returns at once,
 * because the work runs in a coroutine or in the block handed to NewUtils.runOnIODispatcher.
 * Failures are caught and dropped, so callers never see an exception and get no signal that an
 * event was lost.
 */
package com.ixrovel.themelib

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixrovel.themelib.NewUtils.NewUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewFirebaseAnalyticsUtils
{
    companion object {
        /**
         * JvmStatic lets Java callers reach these as static methods of NewFirebaseAnalyticsUtils
         * without going through Companion.
         */
        @JvmStatic
        fun sendEvent(appContext: Context?, eventName: String?) {
            // The catch takes Throwable, so even Errors raised while getting the analytics
            // instance or logging are swallowed inside the dispatched block.
            NewUtils.runOnIODispatcher {
                try {
                    if (appContext != null) {
                        // A null event name throws at eventName!! and the catch swallows it, so no
                        // event is sent.
                        FirebaseAnalytics.getInstance(appContext).logEvent(eventName!!, null)
                    }
                } catch (e: Throwable) {
                }
            }
        }

        @JvmStatic
        fun sendEventUsingParameter(
            appContext: Context?,
            eventName: String?, key: String?, value: String?
        ) {

            // A null appContext skips logging silently; a null eventName throws at eventName!! and
            // is swallowed the same way.
            NewUtils.runOnIODispatcher {
                try {
                    if (appContext != null) {
                        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
                        val bundle = Bundle()
                        bundle.putString(key, value)
                        mFirebaseAnalytics.logEvent(eventName!!, bundle)
                    }
                } catch (e: Throwable) {
                }
            }

        }
        /**
         * Bundle keys are unique, so if key1 equals key2 the later putString wins:
         * ("a","x","a","y") logs a single parameter a = y.
         */
        @JvmStatic
        fun sendEventUsingParameter(
            appContext: Context?,
            eventName: String?, key1: String?, value1: String?,key2: String?,value2: String?
        ) {

            NewUtils.runOnIODispatcher {
                try {
                    if (appContext != null) {
                        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
                        val bundle = Bundle()
                        bundle.putString(key1, value1)
                        bundle.putString(key2, value2)
                        mFirebaseAnalytics.logEvent(eventName!!, bundle)
                    }
                } catch (e: Throwable) {
                }
            }

        }
        /**
         * Parameters go into the bundle in order key1, key2, key3, so with repeated keys the last
         * pair given takes effect.
         */
        @JvmStatic
        fun sendEventUsingParameter(
            appContext: Context?,
            eventName: String?, key1: String?, value1: String?,key2: String?,value2: String?,key3: String?,value3: String?
        ) {

            NewUtils.runOnIODispatcher {
                try {
                    if (appContext != null) {
                        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
                        val bundle = Bundle()
                        bundle.putString(key1, value1)
                        bundle.putString(key2, value2)
                        bundle.putString(key3,value3)

                        mFirebaseAnalytics.logEvent(eventName!!, bundle)
                    }
                } catch (e: Throwable) {
                }
            }

        }


        @JvmStatic
        fun sendEventWithoutParameterNoDisabled(activity: FragmentActivity?, eventName: String?) {
            NewUtils.runOnIODispatcher {
                try {
                    // The event is sent only when ThemeUtils reports the activity alive and the
                    // device online; this catch takes Exception rather than Throwable, so Errors
                    // escape the block.
                    if (ThemeUtils.getActivityIsAlive(activity) && ThemeUtils.isDeviceOnline(activity)) {
                        FirebaseAnalytics.getInstance(activity!!).logEvent(eventName!!, null)
                    }
                } catch (e: Exception) {
                }
            }
        }
        /**
         * Logs a paid_ad_impression event and is reached only through setAdTracking, which runs it
         * on the IO dispatcher.
         */
        @JvmStatic
        private fun trackAd(context:Context?,adValue: AdValue?,adUnitId: String?, adFormat: String?,responseInfo: ResponseInfo?)
        {
            if (context == null) return


            // All three of adValue, adUnitId and responseInfo must be non-null, otherwise nothing
            // is logged; adFormat may be null and is stored as given.
            if (adValue != null && adUnitId != null && responseInfo != null)
                try {

                    val bundle = Bundle().apply {
                        // valueMicros of 1_500_000 gives a value of 1.5 in the currency named
                        // next.
                        putDouble("value", adValue.valueMicros  / 1_000_000.0) // Convert micros to currency
                        putString("currency", adValue.currencyCode)         // Currency code
                        // Stores the enum constant's name, not a numeric code.
                        putString("precision", adValue.precisionType.name)   // Precision type
                        putString("ad_unit", adUnitId)
                        putString("ad_format", adFormat)

                        // If no error-free source has "waterfall" in its name, mediation_type
                        // stays "bidding". adNetwork then holds the last error-free source's name,
                        // or "" when every entry has a non-null adError.
                        var isBidding = true
                        var adNetwork = ""

                        // Stops at the first adapter without error whose name marks it as waterfall
                        for (adSourceResponseInfo in responseInfo.adSourceResponses) {
                            if (adSourceResponseInfo.adError != null) {
                                continue
                            }
                            adNetwork = adSourceResponseInfo.name
                            // The match ignores case, so a source named "AdMob Waterfall" counts
                            // as waterfall.
                            if (adSourceResponseInfo.name.lowercase(Locale.getDefault()).contains("waterfall")) {
                                isBidding = false
                                break
                            }
                        }
                        if (isBidding) {
                            putString("mediation_type", "bidding")
                        } else {
                            putString("mediation_type", "waterfall")
                        }
                        // ad_source is added only when mediationAdapterClassName is non-null, and the Crashlytics report
                        // on a zero or negative value is sent only in that case.
                        responseInfo.mediationAdapterClassName?.let {
                            putString("ad_source", it)
                            if (adValue.valueMicros<=0)
                                FirebaseCrashlytics.getInstance().recordException(AdTrackingException("Ad Value is 0, isBidding =  $isBidding, adNetwork = $adNetwork, $it"))
                        }

                    }
                    // Each call logs one event; its parameters are value, currency, precision,
                    // ad_unit, ad_format and mediation_type, with ad_source added when present.
                    FirebaseAnalytics.getInstance(context).logEvent("paid_ad_impression", bundle)

                }
                catch (e:Exception)
                {
                }
        }
        /**
         * The copy runs on a new IO scope, so the method returns before the file exists; callers
         * learn the outcome only through PlaylistKeys._pickedImageUri.
         */
        fun copyUriToFile(context: Context, uri: Uri) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val inputStream = context.contentResolver.openInputStream(uri)
                    val file =
                        File(context.cacheDir, "temp_video_${System.currentTimeMillis()}.png")
                    // The nested use calls close both the output stream and the input stream once
                    // copying ends, even when a read or write throws.
                    inputStream.use { FileOutputStream(file).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Copies 1024 bytes at a time; a null stream is treated as a read of -1, so
                    // the loop ends at once.
                    while (inputStream?.read(buffer).also { length = it?:-1 } != -1) {
                        outputStream.write(buffer, 0, length)
                    }
                    } }

                    // On success the cached file's path is published; any exception along the way
                    // sets the value to the empty string instead.
                    PlaylistKeys._pickedImageUri.value = file.path
                } catch (e: Exception) {
                    PlaylistKeys._pickedImageUri.value = ""
                }

            }
        }
        /**
         * Chooses the coroutine scope by context type; trackAd itself does the checks and logging.
         */
        @JvmStatic
        fun setAdTracking(context:Context?, adValue: AdValue?,adUnitId: String?, adType: String?,responseInfo: ResponseInfo?)
        {
            if (context is FragmentActivity)
            {
                // With a FragmentActivity the work is tied to its lifecycleScope, so it is
                // cancelled if the activity's lifecycle is destroyed first.
                context.lifecycleScope.launch(Dispatchers.IO) {
                    trackAd(context,adValue,adUnitId ,adType,responseInfo)
                }
            }
            else {
                // Other contexts, including null, run on a fresh IO scope tied to no lifecycle;
                // trackAd then returns at once when the context is null.
                CoroutineScope(Dispatchers.IO).launch {
                    trackAd(context,adValue,adUnitId ,adType,responseInfo)
                }
            }
        }


    }
}
