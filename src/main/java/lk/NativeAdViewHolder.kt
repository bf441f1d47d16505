/*
 * Looks up the native ad view and its asset views once, when the row is created, so that binding
 * an ad later only fills these references.
 */
package lk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import org.ixrovel.transistor.R

/**
 * Row holding a native ad (layout big_native_ad_layout): the ad view and its asset views.
 */
class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * findViewById returns null when an id is missing from the inflated layout, so each field is
     * nullable and callers must check it before use.
     */
    val nativeAdView: NativeAdView? = itemView.findViewById(R.id.ad_view)
    val mediaView: MediaView? = itemView.findViewById(R.id.native_ad_media)
    val iconView: ImageView? = itemView.findViewById(R.id.ad_app_icon)
    val headlineView: TextView? = itemView.findViewById(R.id.native_ad_title)
    val bodyView: TextView? = itemView.findViewById(R.id.native_ad_body)
    val callToActionView: TextView? = itemView.findViewById(R.id.native_ad_call_to_action)
    val storeView: TextView? = null
}
