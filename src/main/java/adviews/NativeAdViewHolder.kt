/*
 * Looks up each ad asset view once, when the row is created, and its accessors return those views
 * to the code that fills in the ad. findViewById gives null when the inflated layout has no view
 * with that id, so every field and accessor is nullable and callers must check.
 */
package adviews

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import org.ixrovel.transistor.R

/**
 * Row holding a native ad in the radio station list (layouts common_native_ad, fm_native_ad,
 * fm_native_ad_big): the ad view and its asset views, looked up once.
 */
class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val adView: NativeAdView? = itemView.findViewById(R.id.ad_view)
    private val media: MediaView? = itemView.findViewById(R.id.native_ad_media)
    private val icon: ImageView? = itemView.findViewById(R.id.ad_app_icon)
    private val headline: TextView? = itemView.findViewById(R.id.native_ad_title)
    private val body: TextView? = itemView.findViewById(R.id.native_ad_body)
    private val callToAction: TextView? = itemView.findViewById(R.id.native_ad_call_to_action)

    fun nativeAdView(): NativeAdView? = adView

    fun mediaView(): MediaView? = media

    fun iconView(): ImageView? = icon

    fun headlineView(): TextView? = headline

    fun bodyView(): TextView? = body

    fun callToActionView(): TextView? = callToAction

    /**
     * No store view is looked up, so this always returns null.
     */
    fun storeView(): TextView? = null
}
