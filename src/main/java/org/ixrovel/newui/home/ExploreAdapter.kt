/*
 * Builds the explore list of two or three rows: an optional native ad row on top, then a row of
 * tiles in a horizontal list and a row of tiles in a three-column grid, each hosting its own
 * ExploreItemsAdapter. For non-premium users the constructor starts a native ad request and also
 * reuses any ad already kept in NativeAdHolder. When a new ad arrives, onNativeAdLoaded replaces
 * nativeAds with it, turns hasNativeAd on and refreshes the list; a failed load turns hasNativeAd
 * off. hasNativeAd drives both getItemCount and getItemViewType, so the ad row and the shift of
 * the other rows' positions always change together.
 */
package org.ixrovel.newui.home

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import radio.ViewUtils
import li.NativeAdHolder
import lk.ExploreItem
import lk.ExploreItemsAdapter
import lk.NativeAdViewHolder
import org.ixrovel.transistor.IdRes
import org.ixrovel.transistor.LayoutIds
import org.ixrovel.transistor.StringRes
import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker

class ExploreAdapter(

    val context: Context?,
    val categoryList: ArrayList<ExploreItem>,
    val musicList: ArrayList<ExploreItem>,
    val listener: ExploreFragment.OnItemClickListener?

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * Replaced in loadNativeAds by the remote config value and used as a divisor in
     * onBindViewHolder, so it must stay non-zero.
     */
    private var adInterval = 5 // Default

    /**
     * After any successful load this holds exactly one ad, because onNativeAdLoaded clears it
     * first.
     */
    private val nativeAds = ArrayList<NativeAd>()

    /* Native Ads*/
    private var hasNativeAd = false

    init {
        if (!ThemeUtils.isPremiumUser()) {
            // The request starts before the cached ad is checked, so a cached ad shows at once and
            // is swapped for the fresh one when it arrives.
            loadNativeAds()
            if (NativeAdHolder.getHolder().nativeAd != null) {
                NativeAdHolder.getHolder().nativeAd?.let { nativeAds.add(it) }
                hasNativeAd = true
            }
        }
    }

    /**
     * Must match the positions handled in getItemViewType; the count depends only on hasNativeAd,
     * never on the list sizes.
     */
    override fun getItemCount(): Int {
        return if (hasNativeAd) {
            3 // Ad + Category + Music
        } else {
            2 // Category + Music
        }
    }

    /**
     * These codes must match onCreateViewHolder: 0 is category, 1 is ad, and anything else is
     * music. With an ad, position 2 maps to 2; without one, position 1 maps to 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasNativeAd) {
            when (position) {
                0 -> 1 // Native Ad
                1 -> 0 // Category
                else -> 2 // Music
            }
        } else {
            when (position) {
                0 -> 0 // Category
                else -> 2 // Music
            }
        }
    }

    /**
     * Does not refresh the list; callers follow it with notifyDataSetChanged.
     */
    fun setHasNativeAd(hasAd: Boolean) {
        hasNativeAd = hasAd
    }

    /**
     * Does nothing without a context. Success is routed to onNativeAdLoaded and failure hides the
     * ad row; both callbacks arrive after this method returns.
     */
    fun loadNativeAds() {
        context?.let {
            adInterval = RemotConfigUtils.getNativeAdInterval(it)

            val adUnitId = it.getString(StringRes.radio_station_native_ad_id)

            val builder = AdLoader.Builder(it, adUnitId)

            builder.forNativeAd { unifiedNativeAd ->
                onNativeAdLoaded(this@ExploreAdapter, unifiedNativeAd)
            }
            builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    // The ad row is dropped and position 0 goes back to the category row, while
                    // nativeAds keeps whatever it held.
                    this@ExploreAdapter.setHasNativeAd(false)
                    notifyDataSetChanged()
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
                }
            })

            // The loader and the request are built, and an ad is requested here.
            builder.build().loadAd(AdRequest.Builder().build())
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are told apart by type; any holder that is neither an ad nor music is cast to
        // CategoryViewHolder.
        if (holder is NativeAdViewHolder) {

            var unifiedNativeAd: NativeAd? = null

            if (nativeAds != null && nativeAds.size > 0) {

                // With adInterval 5 and one ad, position 0 gives 0 / 5 = 0, then 0 % 1 = 0.
                var index = position / adInterval
                index = index % nativeAds.size

                if (index > nativeAds.size) {
                    index = 0
                }
                unifiedNativeAd = try {
                    nativeAds[index]
                } catch (e: Exception) {
                    nativeAds[0]
                }
            }


            // Read without a size check, so the ad row needs nativeAds to be non-empty whenever
            // hasNativeAd is true; this value replaces the ad picked above.
            val adRes = nativeAds[0]

            unifiedNativeAd = adRes

            unifiedNativeAd?.let { ad ->

                holder.headlineView?.text = ad.headline
                holder.callToActionView?.text = ad.callToAction
                // Registering the asset views with the NativeAdView lets the ads SDK handle taps
                // on them.
                holder.nativeAdView?.callToActionView = holder.callToActionView
                holder.nativeAdView?.storeView = holder.storeView
                // Any exception here is swallowed, leaving the ad only partly filled.
                try {
                    holder.nativeAdView?.iconView = holder.iconView
                    holder.nativeAdView?.mediaView = holder.mediaView
                    if (!TextUtils.isEmpty(ad.body)) {
                        holder.bodyView?.text = ad.body
                    }
                    // The icon view is hidden when the ad has no icon image.
                    if (ad.icon != null && ad.icon?.drawable != null) {
                        (holder.nativeAdView?.iconView as? ImageView)?.setImageDrawable(ad.icon?.drawable)
                        holder.nativeAdView?.iconView?.visibility = View.VISIBLE
                    } else {
                        holder.iconView?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }
            }
        } else if (holder is MusicViewHolder) {
            // bind passes the holder's nested adapter to this lambda, which sets its items on
            // every bind.
            holder.bind {
                it.setItems(musicList)
            }

        }else{

            val categoryHolder = holder as CategoryViewHolder

            categoryHolder.bind {

                it.setItems(categoryList)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // This view is used for both tile rows; the ad branch ignores it and inflates its own
        // layout.
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.header_item, parent, false)

        return when (viewType) {

            0 -> {
                CategoryViewHolder(
                    view
                )
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(LayoutIds.big_native_ad_layout, parent, false)

                NativeAdViewHolder(view)
            }

            else -> {
                MusicViewHolder(
                    view
                )
            }
        }
    }

    /**
     * Each holder owns one nested adapter built from musicList with the last flag true. bind
     * titles the row, hides the "view all" link, attaches a three-column vertical grid and returns
     * itemView.
     */
    inner class MusicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        private val adapter = ExploreItemsAdapter(context, musicList, listener, true)

            fun bind(callback: (ExploreItemsAdapter) -> Unit): View = with(itemView) {

                findViewById<TextView>(IdRes.mostPlayedText)?.let(ViewUtils::styleTextView)
                findViewById<TextView>(IdRes.mostPlayedText)?.text = "Music"
                findViewById<TextView>(IdRes.view_all)?.isVisible = false
                // Five items fill three columns as one row of 3 and one of 2.
                val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

                findViewById<RecyclerView>(IdRes.mostPlayedRV)?.layoutManager = layoutManager
                findViewById<RecyclerView>(IdRes.mostPlayedRV)?.adapter = adapter

                callback(adapter)
                this
            }

    }


    /**
     * Same as MusicViewHolder, but over categoryList with the flag false, in a single horizontal
     * line.
     */
    inner class CategoryViewHolder(mView: View) : RecyclerView.ViewHolder(mView){

        private val adapter = ExploreItemsAdapter(context, categoryList, listener, false)

            fun bind(callback: (ExploreItemsAdapter) -> Unit): View = with(itemView) {

            findViewById<TextView>(IdRes.mostPlayedText)?.let(ViewUtils::styleTextView)
            findViewById<TextView>(IdRes.mostPlayedText)?.text = "Category"
            findViewById<TextView>(IdRes.view_all)?.isVisible = false

            val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            findViewById<RecyclerView>(IdRes.mostPlayedRV)?.layoutManager = layoutManager
            findViewById<RecyclerView>(IdRes.mostPlayedRV)?.adapter = adapter

            callback(adapter)
            this
        }

    }

    /**
     * Drops the ad for premium users. Otherwise the ad is used only when isShowAdByRcTime returns
     * false.
     */
    private fun onNativeAdLoaded(adapter: ExploreAdapter, unifiedNativeAd: NativeAd) {

        if (ThemeUtils.isPremiumUser()) {
            return
        }

        if (!AdDisplayTimeChecker.isShowAdByRcTime(adapter.context, RemotConfigUtils.getAdDisplayTime(adapter.context))) {
            adapter.nativeAds.clear()
            adapter.nativeAds.add(unifiedNativeAd)
            adapter.setHasNativeAd(true)
            // Kept in the holder so the next adapter's constructor can show this ad straight away.
            NativeAdHolder.getHolder().setNativeAd(unifiedNativeAd)
            adapter.notifyDataSetChanged()
        }
    }

}
