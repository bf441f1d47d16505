/*
 * Renders one native ad, held in a shared singleton field, into a caller's container and reports
 * whether this worked. The ad must be assigned to nativeAd before showNativeAd is called. The
 * layout is inflated fresh on each call, and the icon, headline, body and call-to-action are
 * filled before the ad is registered with the view.
 */
package com.example.game_lib

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView

object NativeAdAsBannerBackFillContainerForGame {

    var nativeAd: NativeAd? = null

    fun showNativeAd(group: ViewGroup?, activity: FragmentActivity?): Boolean {
        Log.d("show_native", "showNativeAd: $activity $group $nativeAd")
        // Returns false with nothing changed if any of the three is null, or if the layout root is
        // not a NativeAdView, so the caller can show something else.
        if (activity != null && group != null && nativeAd != null ) {
            val nativeAdView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_native_ad_as_banner_backfill_game, null)

            if (nativeAdView is NativeAdView) {

                if (nativeAd!!.icon?.drawable != null) {
                    nativeAdView.findViewById<ImageView>(R.id.ad_app_icon).setImageDrawable(nativeAd!!.icon?.drawable)
                } else {
                    // A missing icon hides the image view instead of leaving an empty slot.
                    nativeAdView.findViewById<ImageView>(R.id.ad_app_icon).visibility = View.GONE
                }

                nativeAdView.findViewById<TextView>(R.id.native_ad_title).text = nativeAd!!.headline
                nativeAdView.findViewById<TextView>(R.id.native_ad_body).text = nativeAd!!.body

                val nativeADViewCTA = nativeAdView.findViewById<LinearLayout>(R.id.native_ad_call_to_action)
                val textViewCTA = nativeAdView.findViewById<TextView>(R.id.tv_native_ad_action)
                textViewCTA.text = nativeAd!!.callToAction
                nativeAdView.setCallToActionView(nativeADViewCTA)

                nativeAdView.registerNativeAd(nativeAd!!, null)
                // Clearing the group first means repeated calls replace the previous ad view
                // rather than stacking views.
                group.removeAllViews()
                group.addView(nativeAdView)
                return true
            }
        }
        return false
    }
}
