/*
 * Shows theme preview images as swipeable slides and, for non-premium users, inserts one native ad
 * item at adapter position 1 once an ad is available. An ad can come from the shared pool, from
 * the backfill container, or from a fresh pool load. Each source appends to nativeAds, sets
 * adVisible and rebinds the whole list. toDataPosition maps adapter positions back to themeIds
 * indices so the ad slot is skipped, and onCreateViewHolder picks the ad or slide holder by view
 * type.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.ixrovel.NativeAdAsBannerBackFillContainer
import com.ixrovel.customthemelib.R
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.native_ad_pool.CustomNativeAdLoadCallback
import com.ixrovel.themelib.native_ad_pool.NativeAdPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint
class SliderAdapter(
    var themeIds: ArrayList<Int>,
    var context: Context,
    var activity: PlayerThemeActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The values only need to differ from each other; onCreateViewHolder inflates the ad layout
     * for adViewType and the slide layout for anything else.
     */
    val themeviewType = 7
    val adViewType = 8
    /**
     * Once true, the item count grows by one and position 1 becomes the ad; nothing shown here
     * sets it back to false.
     */
    var adVisible = false
    /**
     * Binding reads only index 0, so ads appended after the first are stored but not displayed.
     */
    private val nativeAds = ArrayList<NativeAd>()

    init {
        try {
            // The remote config id is read on a background dispatcher, and loading then switches
            // to Main because it calls notifyDataSetChanged; premium users skip loading entirely.
            CoroutineScope(Dispatchers.Default).launch {
                val musicAdUnitId =
                    RemotConfigUtils.getNative_ad_non_listing_id(context)
                if (!ThemeUtils.isPremiumUser()) {
                    withContext(Dispatchers.Main) {
                        loadNativeAd(musicAdUnitId)
                    }
                }
            }

        }
        catch (e: Exception){}
    }
    override fun getItemCount(): Int {
        // Example: with 5 theme ids and an ad visible, the adapter reports 6 items.
        return if (adVisible) themeIds.size + 1 else themeIds.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 1 is an ad, so with an empty themeIds list the ad never shows even when
        // adVisible is true.
        if (position == 1 && adVisible) {
            return adViewType;
        }
        return themeviewType;
    }

    private fun loadNativeAd(navAdID: String?) {
        if (context == null) return
        // Any already pooled or backfill ad is shown first; the pool load below may then add
        // another.
        refreshAdData()
        NativeAdPool.instance.loadPoolNativeAd(
            context,
            navAdID
                ?: context.getString(com.ixrovel.themelib.R.string.music_native_ad_unit_new),

            object : CustomNativeAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                }

                // On success the ad is appended and the list is rebound, which turns position 1
                // into the ad item.
                override fun onAdLoaded(unifiedNativeAd: NativeAd) {
                    nativeAds.add(unifiedNativeAd)
                    adVisible = true
                    notifyDataSetChanged()
                }
            })
    }

    /**
     * Example: with an ad visible, adapter position 3 maps to theme index 2, while position 0
     * stays 0.
     */
    fun toDataPosition(adapterPos: Int): Int = if (adVisible && adapterPos >= 1) adapterPos - 1 else adapterPos

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, adapterPosition: Int) {
        if (holder is AdHolder) {
            // The size check and the try together yield null rather than throwing when no ad is
            // stored, leaving the ad item unbound.
            val ad = if (nativeAds.size > 0)
                try {
                    nativeAds[0]
                }
                catch (ex : Exception)
                {
                    null
                }
            else null
            if (ad != null) {
                holder.mediaView?.visibility = View.VISIBLE
                holder.titleView?.text = ad.headline
                holder.ctaButton?.text = ad.callToAction
                holder.adView?.setHeadlineView(holder.titleView)
                holder.adView?.setCallToActionView(holder.ctaButton)
                holder.adView?.setStoreView(holder.socialContextView)
                // AdChoices is attached only if the layout contains that view.
                val adChoicesView = holder.adView?.findViewById<AdChoicesView>(R.id.native_ad_choices)
                if (adChoicesView!=null)
                    holder.adView?.setAdChoicesView(adChoicesView)

                val icon = ad.icon
                // Without an icon drawable, the icon view registered in AdHolder is hidden.
                if (icon != null && icon.drawable != null) {
                    (holder.adView?.getIconView() as? ImageView)?.setImageDrawable(ad.icon?.drawable)
                    holder.adView?.getIconView()?.visibility = View.VISIBLE
                }
                else
                {
                    holder.appIconView?.visibility = View.GONE
                }
                Log.d("hii_media", "onBindViewHolder: ${ad.mediaContent?.hasVideoContent } mainImage ${ad.mediaContent?.mainImage}")

                // Registering with the media view lets the SDK render the ad's media there.
                holder.adView?.registerNativeAd(ad, holder.mediaView)
            }
        }
        else
        {
            val position = toDataPosition(adapterPosition)
            // onCreateViewHolder only creates AdHolder or SliderViewHolder, so any non-ad holder
            // is a slide.
            val slideHolder = holder as  SliderViewHolder
            slideHolder.bindSlide(themeIds[position],context,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == adViewType) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.common_full_screen_native_ad, parent, false)
            return AdHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.theme_pager_item, parent, false)
            return SliderViewHolder(view)
        }
    }


    /**
     * Checks the pool before the backfill container and takes at most one ad per call; each call
     * that finds one appends another entry.
     */
    fun refreshAdData() {
        if (ThemeUtils.isPremiumUser()) return
        val pooledAd = NativeAdPool.instance.ad
        if (pooledAd != null) {
            Log.d("hii_native_ad_userVisible", "pooledAd ")
            adVisible = true
            nativeAds.add(pooledAd)
            this.notifyDataSetChanged()
        } else {
            //back fill
            val backFillNativeAd = NativeAdAsBannerBackFillContainer.loadedNativeAd
            if (backFillNativeAd != null) {
                adVisible = true
                nativeAds.add(backFillNativeAd)
                this.notifyDataSetChanged()
            }
        }
    }
    /**
     * Missing view ids leave the matching field null, and every later use goes through safe calls.
     */
    class AdHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adView: NativeAdView? = view.findViewById(R.id.ad_view)
        val mediaView: MediaView? = view.findViewById<View>(R.id.native_ad_media) as? MediaView
        val titleView: TextView? = view.findViewById<View>(R.id.native_ad_title) as? TextView
        @JvmField
        val bodyView: TextView? = view.findViewById<View>(com.ixrovel.themelib.R.id.native_ad_body) as? TextView
        val socialContextView: TextView? = view.findViewById<View>(com.ixrovel.themelib.R.id.native_ad_social_context) as? TextView
        @JvmField
        val sponsoredLabelView: TextView? = view.findViewById<View>(com.ixrovel.themelib.R.id.native_ad_sponsored_label) as? TextView
        val ctaButton: Button? = view.findViewById<View>(R.id.native_ad_call_to_action) as? Button
        val appIconView: ImageView? = adView?.findViewById<ImageView>(R.id.ad_app_icon)

        /**
         * Asset views are registered once when the holder is created; binding registers some of
         * them again for each ad.
         */
        init {
            adView?.setHeadlineView(titleView)
            adView?.setCallToActionView(ctaButton)
            adView?.setBodyView(bodyView)
            adView?.setAdvertiserView(sponsoredLabelView)
            adView?.setIconView(appIconView)
            val adChoicesView = adView?.findViewById<AdChoicesView>(R.id.native_ad_choices)

            if(adChoicesView!=null)
            {
                adView?.setAdChoicesView(adChoicesView)
            }
        }
    }

    inner class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {

        fun Context.dpToPx(dp: Float): Int {
            // Rounds to the nearest pixel, for example 10dp at density 2.75 gives 27.5 + 0.5 = 28.
            return (dp * resources.displayMetrics.density + 0.5f).toInt()
        }

        fun bindSlide(id: Int, context: Context, position: Int) {

            // Data positions 1, 3 and 6 get a gold border, and every other position clears it so a
            // recycled holder keeps no stale border.
            if (position == 1 || position == 3 || position == 6) {
                itemView.findViewById<RelativeLayout>(R.id.image_holder)?.
                background = context.resources.
                getDrawable(R.drawable.rectangle_border_gold_stroke_corner_10dp)
            } else {
                itemView.findViewById<RelativeLayout>(R.id.image_holder)?.background = null
            }

            // The Int id is loaded through Glide as a drawable resource and drawn with 10dp
            // rounded corners.
            Glide.with(context).load(id)
                .transform(RoundedCorners(context.dpToPx(10f)))
                .into(itemView.findViewById<ImageView>(R.id.imageView5))
        }

    }
}
