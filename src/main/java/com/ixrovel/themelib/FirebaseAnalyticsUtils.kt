/*
 * Wraps Firebase Analytics logging in static helpers. Each helper gets the FirebaseAnalytics
 * instance for the given context and builds or takes a Bundle. It then logs one event under a name
 * the caller supplies. A null context means no instance and so no event. A null event name makes
 * the `!!` throw, which the catch swallows, so nothing is logged. No helper ever propagates an
 * exception, so callers cannot tell whether an event was sent.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Has no instance members; everything lives in the companion object.
 */
class FirebaseAnalyticsUtils
{
    companion object {
        @JvmStatic
        fun sendScreen(activity: Activity?,screenName: String?)
        {
            try
            {
                Log.d("send_screen",screenName.toString())
                val mFirebaseAnalytics = activity?.let { FirebaseAnalytics.getInstance(it) }
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                // localClassName is the activity's class name relative to the app package.
                bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity?.localClassName)
                mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            }
            catch (_:Exception)
            {

            }

        }

        /**
         * The event name is also stored as the value of a bundle key literally named "parameter".
         */
        fun sendEvent(context: Context?, event: String?)
        {
            try
            {
                Log.d("send_screen",event.toString())
                val mFirebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
                val bundle = Bundle()
                bundle.putString("parameter", event)
                mFirebaseAnalytics?.logEvent(event!!, bundle)
            }
            catch (_:Exception)
            {

            }

        }

        /**
         * Here parameter is both the event name and the bundle key. The exit sheet's call with
         * ("TAP_TO_EXIT_CLICK", "TAP_TO_EXIT") logs event TAP_TO_EXIT with bundle {TAP_TO_EXIT:
         * TAP_TO_EXIT_CLICK}.
         */
        fun sendEvent(context: Context?, value: String?, parameter: String?)
        {
            try
            {
                Log.d("send_screen",parameter.toString()+value)
                val mFirebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
                val bundle = Bundle()
                bundle.putString(parameter, value)
                mFirebaseAnalytics?.logEvent(parameter!!, bundle)
            }
            catch (_:Exception)
            {

            }

        }
        /**
         * Stores the value under the standard ITEM_NAME parameter, not under a caller-chosen key.
         */
        fun sendEventWithValueUsingItemName(context: Context?, eventName: String?, value: String?)
        {
            try
            {
                val mFirebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value)
                mFirebaseAnalytics?.logEvent(eventName!!, bundle)
            }
            catch (_:Exception)
            {

            }

        }
        /**
         * Unlike the three-argument sendEvent, this one separates the event name from the bundle
         * key.
         */
        @JvmStatic
        fun sendEventWithValue(context: Context?, event: String?, parameter: String?, value: String?)
        {
            try
            {
                Log.d("send_screen",event.toString()+parameter)
                val mFirebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
                val bundle = Bundle()
                bundle.putString(parameter, value)
                mFirebaseAnalytics?.logEvent(event!!, bundle)
            }
            catch (_:Exception)
            {

            }

        }


        /**
         * The caller's bundle is passed to logEvent unchanged and may be null.
         */
        fun sendEventUsingBundle(context: Context?, event: String?, value: Bundle?)
        {
            try
            {
                val mFirebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
                mFirebaseAnalytics?.logEvent(event!!, value)
            }
            catch (_:Exception)
            {

            }

        }
    }



}
