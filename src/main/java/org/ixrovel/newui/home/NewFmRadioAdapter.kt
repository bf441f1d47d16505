/*
 * Feeds a RecyclerView of radio stations that can mix in native ads and, on the home page, a
 * most-played header row. Every adapter position passes through three mappings that read the same
 * state: getItemCount sizes the list, getItemViewType picks ad, header or station, and
 * getItemPosition turns a list position back into a stations index. The hasNativeAd flag and
 * adInterval drive all three, so the ad loader callbacks flip the flag and then refresh the whole
 * list. Station clicks and likes go out through StationClickListener, and a clicked list and index
 * are also stored in FmRadioDataHolder.
 */
package org.ixrovel.newui.home

import com.sdsmdg.harjot.crollerTest.utilities.Utils as AdDisplayTimeChecker
import adviews.NativeAdViewHolder
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import colors.ColorCombinationProvider
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import radio.ViewUtils
import adapters.MostPlayedStationAdapter
import li.NativeAdHolder
import org.ixrovel.database.FmRadioDataHolder
import org.ixrovel.transistor.IdRes
import org.ixrovel.transistor.LayoutIds
import org.ixrovel.transistor.StringRes
import org.ixrovel.transistor.retrofit.StationDataBaseModel

/**
 * stationDataBaseModelList is only the starting list; updateAndNoitfy swaps it later, and
 * mostPlayed is replaced through updateMostPlayed.
 */
class NewFmRadioAdapter(
    private val activity: Activity,
    val context: Context,
    stationDataBaseModelList: List<StationDataBaseModel>,
    private var listener: StationClickListener?,
    val listType: Int,
    var stationName: String?,
    var isPlaying: Boolean?,
    val isFromHomePage: Boolean,
    var mostPlayed: ArrayList<StationDataBaseModel>,
    val stationListener: MostPlayedStationAdapter.StationItemListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var stations = stationDataBaseModelList
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private val headerViewType = 0
    private val stationItemViewType = 1
    private val nativeAdViewType = 2
    private var adInterval: Int = 5 // This will be updated from remote config
    /**
     * A successful load empties this list and puts the new ad in; getAdView picks from it by
     * position.
     */
    private var nativeAds = ArrayList<NativeAd>()
    /**
     * Read by every position calculation, so changing it shifts all rows; the loader callbacks
     * follow each change with a full refresh.
     */
    var hasNativeAd = false  // flag to track if native ad is loaded

    // Interface for station click listener
    interface StationClickListener {
        /**
         * position is the index into the stations list after ad and header rows are taken out, not
         * the adapter position.
         */
        fun onStationClick(station: StationDataBaseModel?, position: Int)
        fun onViewAllClick()
        fun onStationLikeClick(station: StationDataBaseModel?, position: Int)

    }
    /**
     * Ads are set up when they are not restricted, or when the remote-config time check allows
     * them. loadNativeAds runs first so adInterval comes from remote config, and an ad already
     * cached in NativeAdHolder is shown at once instead of waiting for the async load.
     */
    init {
        if (!ThemeUtils.isAdRestricted() || AdDisplayTimeChecker.isShowAdByRcTime(activity,RemotConfigUtils.getAdShowTime(context)))
        {
           loadNativeAds()
            if (NativeAdHolder.getHolder().nativeAd != null) {
                NativeAdHolder.getHolder().nativeAd
                    ?.let { nativeAds.add(it) }
                hasNativeAd = true
            }
        }


    }


    /**
     * Maps an adapter position to a stations index. With ads, slots sit at every multiple of
     * adInterval + 1, so the slots at or before the position are subtracted. Example with
     * adInterval 5: position 7 gives 7 / 6 + 1 = 2 slots (rows 0 and 6), so index 5; with the
     * header at row 1 it is also subtracted, giving 4.
     */
    private fun getItemPosition(position: Int): Int {
        var position = position
        if (hasNativeAd) {
            // Skip the ad slots placed before this position
            position -= if (position % (adInterval + 1) == 0) position / (adInterval + 1) else position / (adInterval + 1) + 1
            if (position < 0) position = 0
            if (isFromHomePage && mostPlayed.size > 0) {
                position--
            }
        } else {
            // Without ads only the header row at position 0 shifts stations down by one.
            if (isFromHomePage && mostPlayed.size > 0) {
                position--
            }
        }
        return position
    }




    /**
     * An empty station list gives no rows, even if mostPlayed has entries. Example with 10
     * stations and adInterval 5: with ads and no header, 10 + 10 / 5 + 1 = 13; with ads and the
     * header, 10 + 1 + 11 / 5 + 1 = 14.
     */
    override fun getItemCount(): Int {
        if (stations.isNotEmpty()) {
            return if (hasNativeAd) {
                if (isFromHomePage && mostPlayed.size > 0) {
                    stations.size + 1 + (stations.size + 1) / adInterval + 1
                } else {
                    stations.size + stations.size / adInterval + 1
                }

            } else {
                if (isFromHomePage && mostPlayed.size > 0) {
                    stations.size + 1
                } else {
                    stations.size
                }

            }
        } else {
            return 0
        }
    }

    /**
     * With ads, rows 0, adInterval + 1, 2 * (adInterval + 1) and so on are ad rows, which puts the
     * header at row 1 after the first ad; without ads the header takes row 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasNativeAd) {
            when {
                position % (adInterval + 1) == 0 -> nativeAdViewType
                isFromHomePage && position == 1 && mostPlayed.size > 0 -> headerViewType
                else -> stationItemViewType
            }
        } else {
            when {
                isFromHomePage && position == 0 && mostPlayed.size > 0 -> headerViewType
                else -> stationItemViewType
            }
        }
    }

    /**
     * Requests one native ad asynchronously. The callbacks run later and change hasNativeAd, so
     * both end with notifyDataSetChanged to rebuild rows for the new layout.
     */
    fun loadNativeAds() {

        // Any error while building or starting the request is caught and ignored, leaving
        // hasNativeAd as it was.
        try {
            // Fetch adInterval from remote config
            adInterval = RemotConfigUtils.getNativeAdInterval(context)
            val builder = AdLoader.Builder(context, context.getString(StringRes.radio_station_native_ad_id))
                .forNativeAd { unifiedNativeAd ->
                    if (stations != null && stations.isNotEmpty() && !ThemeUtils.isAdRestricted()) {
                        nativeAds.clear() // Clear any existing ads
                        nativeAds.add(unifiedNativeAd)
                        hasNativeAd = true
                        // Caching it in NativeAdHolder lets the next adapter instance show it from
                        // its init block.
                        NativeAdHolder.getHolder().setNativeAd(unifiedNativeAd)

                        notifyDataSetChanged() // Notify adapter of data changes
                    }
                }

            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Turning the flag off removes every ad slot, so rows fall back to plain
                    // station positions.
                    hasNativeAd = false
                    notifyDataSetChanged()
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.")
                }
            }).build()

            // The request is built and passed to the loader here
            adLoader.loadAd(AdRequest.Builder().build())
        } catch (e: Throwable) {
        }
    }


    /**
     * Inner so that bind can reach the adapter's stations, listType and getItemPosition.
     */
    inner class StationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val colorCombinations = ColorCombinationProvider.getColorCombination(context)
        fun bind(station: StationDataBaseModel, listener: StationClickListener?, position: Int) {
            itemView.findViewById<TextView>(IdRes.station_name)?.text = station.name
            itemView.findViewById<TextView>(IdRes.station_name)?.let {
                ViewUtils.applyTextStyle(it)
            }

            itemView.findViewById<TextView>(IdRes.allStationText)?.let {
                ViewUtils.applyTextStyle(it)
            }

            // position here is the stations index, so only the first station on the home page
            // shows the all-stations label.
            if(isFromHomePage && position == 0){
                itemView.findViewById<TextView>(IdRes.allStationText)?.visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(IdRes.allStationText)?.visibility = View.GONE
            }

            itemView.findViewById<TextView>(IdRes.fm_language).text = station.language

            // First character of the name, or empty text when the name is empty.
            val item = if (TextUtils.isEmpty(station.name)) "" else station.name[0].toString()

            // Pick a random color combination for the station initial
            val randomPosition = (0 until colorCombinations.size).random()

            itemView.findViewById<TextView>(IdRes.new_station)?.setTextColor(
                colorCombinations[randomPosition].textColor
            )

            itemView.findViewById<TextView>(IdRes.new_station)?.text = item

            // The same randomPosition is used so the circle matches the text color; a new pick is
            // drawn on each bind, so a rebound row can change color.
            itemView.findViewById<LinearLayout>(IdRes.linearLayout)?.background =
                createCircleBackground(colorCombinations[randomPosition].backgroundColor)
            // Click listener for the item
            itemView.setOnClickListener {

                if (position >= 0) {
                    // adapterPosition is read at click time rather than using the bound position,
                    // so a click after rows shift still maps to the right station.
                    val actualPosition = getItemPosition(adapterPosition)
                    // The list and its type are stored before the index, so the selected position
                    // refers to this list.
                    FmRadioDataHolder.setStationsAndPosition(stations,listType)
                    FmRadioDataHolder.setSelectedPosition(actualPosition)
                    listener?.onStationClick(station, actualPosition)
                    stationName = station.name
                    notifyDataSetChanged()

                }
            }
        }
        /**
         * Both gradient stops share one color, giving a solid fill; the 120 radius makes a circle
         * when the layout is square and no larger than 240 pixels.
         */
        private fun createCircleBackground(color: Int): GradientDrawable {
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(color, color)
            )

            // Set the corner radius to make it circular
            gradientDrawable.cornerRadius = 120f

            return gradientDrawable
        }

    }

    /**
     * Header row with a nested list of most-played stations; its adapter is built once per holder
     * from mostPlayed as it was then.
     */
    inner class MostPlayedViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        private val mostPlayedAdapter: MostPlayedStationAdapter = if (mostPlayed != null) {
            MostPlayedStationAdapter(mostPlayed, stationListener, context, 2)
        }else{
            MostPlayedStationAdapter(ArrayList(), stationListener, context, 2)
        }


        /**
         * Returns the header view; the callback runs after the nested adapter is attached.
         */
        fun bind(callback: (mostPlayedAdapter: MostPlayedStationAdapter) -> Unit) = mView.apply {
            mView.findViewById<TextView>(IdRes.mostPlayedText)?.let {
                ViewUtils.applyTextStyle(
                    it
                )
            }

            mView.findViewById<TextView>(IdRes.view_all)
                ?.setOnClickListener {
                    // View all goes to the same StationClickListener as station rows.
                    listener?.onViewAllClick()
                }


            mView.findViewById<RecyclerView>(IdRes.mostPlayedRV)?.adapter = mostPlayedAdapter
            callback(mostPlayedAdapter)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Asset views are registered on the NativeAdView before setNativeAd, the order the Google
        // Mobile Ads SDK needs to tie clicks and impressions to them. With no ad available the row
        // is left unbound.
        if (holder is NativeAdViewHolder) {
            val adView = getAdView(position)
            repeat(1) {

                if (adView != null) {

                    holder.nativeAdView()?.visibility = View.VISIBLE

                    holder.headlineView()?.text = adView.headline
                    holder.callToActionView()?.text = adView.callToAction

                    holder.nativeAdView()?.callToActionView = holder.callToActionView()
                    holder.nativeAdView()?.storeView = holder.storeView()
                    try {
                        holder.nativeAdView()?.iconView = holder.iconView()
                        // Body text is only set when present, so an empty body keeps what the
                        // layout or an earlier bind left.
                        if (!TextUtils.isEmpty(adView.body)) {
                            holder.bodyView()?.text = adView.body
                        }
                        // Without an icon drawable the icon view is hidden instead of showing an
                        // empty image.
                        if (adView.icon != null && adView.icon!!.drawable != null) {
                            (holder.nativeAdView()?.iconView as? ImageView)?.setImageDrawable(
                                adView.icon!!.drawable
                            )
                            holder.nativeAdView()?.iconView?.visibility = View.VISIBLE
                        } else {
                            holder.iconView()?.visibility = View.GONE
                        }
                        holder.nativeAdView()?.mediaView = holder.mediaView()
                    } catch (e: Exception) {
                    }

                    if (holder.nativeAdView() != null) {
                        holder.nativeAdView()?.setNativeAd(adView)
                    }

                    return@repeat
                }

            }


        }
        if (holder is StationViewHolder) {
            // Use a mutable reference to track the actual position
            var pos = position
            // pos is the stations index; the like handlers below capture this value from the bind.
            pos = getItemPosition(position)

            holder.bind(stations[pos], listener, pos)
            // Set click listener for the like button
            holder.itemView?.findViewById<ImageView>(IdRes.like_button)?.setOnClickListener {
                // Use the updated position here
                if (pos < stations.size) {
                    listener?.onStationLikeClick(stations[pos], pos)
                }
            }
            holder.itemView?.findViewById<ImageView>(IdRes.like_button2)?.setOnClickListener {
                // Use the updated position here
                if (pos < stations.size) {
                    listener?.onStationLikeClick(stations[pos], pos)
                }
            }


            // A favourite of "N" or an empty value shows like_button; any other value shows
            // like_button2.
            if (!TextUtils.isEmpty(stations[pos].favourite)) {
                if (stations[pos].favourite == "N") {
                    holder.itemView.findViewById<ImageView>(IdRes.like_button).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(IdRes.like_button2).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<ImageView>(IdRes.like_button).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(IdRes.like_button2).visibility = View.VISIBLE
                }
            } else {
                holder.itemView.findViewById<ImageView>(IdRes.like_button).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(IdRes.like_button2).visibility = View.GONE
            }

        }
        if (holder is MostPlayedViewHolder) {
            // Pushes the current mostPlayed into the nested adapter on each bind, since that
            // adapter keeps the list it was created with.
            holder.bind { it.updateStations(mostPlayed) }
        }
    }


    /**
     * The ad layout follows remote config each time an ad row is created: type 1 gives the common
     * layout, 2 the fm layout, any other value the big one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType) {
            // Inflate header view
            val headerView =
                LayoutInflater.from(parent.context).inflate(LayoutIds.header_item, parent, false)
            MostPlayedViewHolder(headerView)
        } else if (viewType == nativeAdViewType) {
            // Inflate and return a new NativeAdView for ads
            if (
                RemotConfigUtils.getNativeAdType(context) == 1L) {
                val commonNativeAdView =
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.common_native_ad, parent, false)
                NativeAdViewHolder(commonNativeAdView)
            } else if ( RemotConfigUtils.getNativeAdType(context) == 2L) {
                val fmNativeAdView =
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.fm_native_ad, parent, false)
                NativeAdViewHolder(fmNativeAdView)
            } else {
                val fmNativeAdViewBig =
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutIds.fm_native_ad_big, parent, false)
                NativeAdViewHolder(fmNativeAdViewBig)
            }

        } else {
            // Inflate and return a new view holder for regular items
            val itemView =
                LayoutInflater.from(parent.context).inflate(LayoutIds.new_fm_radio_item, parent, false)
            StationViewHolder(itemView)
        }
    }

    /**
     * Index is position / adInterval % nativeAds.size. Example with adInterval 5: position 12
     * gives 12 / 5 = 2, so 2 % 1 = 0 with one ad, or index 2 with three. Returns null when no ad
     * is held.
     */
    private fun getAdView(position: Int): NativeAd? {
        val adView = if (nativeAds.size > 0) {
            val index = position / adInterval % nativeAds.size
            try {
                nativeAds[if (index > nativeAds.size) 0 else index]
            } catch (e: Exception) {
                nativeAds[0]
            }
        } else {
            null
        }
        return adView
    }

    /**
     * The list must be an ArrayList, since the cast throws otherwise; all rows are rebound so the
     * header appears or disappears with the list's size.
     */
    fun updateMostPlayed(mostPlayedStationDataBaseModelList: List<StationDataBaseModel>) {
        this.mostPlayed = mostPlayedStationDataBaseModelList as ArrayList<StationDataBaseModel>
        notifyDataSetChanged()
    }

    /**
     * Replaces the station list and rebinds every row, since the count and ad positions depend on
     * its size.
     */
    fun updateAndNoitfy(items: List<StationDataBaseModel>) {
        stations = items
        notifyDataSetChanged()
    }



}
