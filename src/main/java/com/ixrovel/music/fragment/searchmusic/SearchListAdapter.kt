/*
 * Shows search results in a RecyclerView: song, album, artist, playlist and video rows, each kind
 * led by a header entry, with at most one extra ad row at position 0. The constructor reads the ad
 * interval from remote config and picks up any shared native ads, and only when ads are allowed
 * does it load the promoted app and, if no shared ads exist, request new native ads. getItemCount,
 * getItemViewType and dataPosition apply the same test for whether the ad row exists, so adapter
 * position 0 is the ad and every later position maps to one entry earlier in dataList. Loaded ads
 * arrive through the companion's onAdLoaded, which stores them, publishes them to
 * AdLoadedDataHolder and then sets isAdReady and refreshes the list, at once or after a
 * remote-config delay.
 */
package com.ixrovel.music.fragment.searchmusic

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixrovel.music.AlbumArtUtils
import com.ixrovel.themelib.AdLoadedDataHolder
import com.ixrovel.themelib.AppDataResponse
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import adutils.AdTimeUtils
import appdata.AppDataLoader
import placeholder.Placeholders
import resources.R
import search.AdapterActionListener
import search.SearchItem
import java.io.File
import kotlin.math.abs

/**
 * Context and adapterType are stored as given; every row's content and clicks come from dataList,
 * and each click is reported to the listener.
 */
class SearchListAdapter(private val activity: Activity, private var context: Context?, private var adapterType: String?, dataList: ArrayList<SearchItem>, mListener: AdapterActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: ArrayList<SearchItem>? = dataList
    private var listener: AdapterActionListener? = mListener
    /**
     * Holds the ads loaded by this adapter and is read through loadedAds; the list is created on
     * first access, so it is never null.
     */
    private val mAdItems: Lazy<ArrayList<NativeAd>> = lazy { ArrayList<NativeAd>() }
    /**
     * Native ads shared through AdLoadedDataHolder. A non-null list reserves the ad row even when
     * it is empty.
     */
    private var adItems: ArrayList<*>? = null
    /**
     * Promoted-app info, set only when ads are allowed; it fills the ad row when no native ad row
     * is reserved.
     */
    private var appData: AppDataResponse.AppInfo? = null
    private var isAdReady = false
    private var adRate = 0
    /**
     * Divisor used to pick an ad by position, one above the remote-config interval; an interval of
     * 5 gives 6.
     */
    private var adCycle = 0

    init {
        adRate = RemotConfigUtils.getNativeAdInterval(context)
        adCycle = adRate + 1
        adItems = AdLoadedDataHolder.getNativeAdList()
        // The context must be non-null here because it is force-unwrapped to read the ad show-time
        // config.
        if (!ThemeUtils.isAdFree() && AdTimeUtils.isShowAdByRcTime(activity, RemotConfigUtils.getAdShowTimeConfig(context!!))) {
            appData = context?.let { AppDataLoader.getAppData(it) }
            // New ads are requested only when no shared native ads exist, so adapters share one
            // set of loaded ads.
            if (!AdLoadedDataHolder.hasNativeAds()) {
                loadNativeAds()
            }
        }
    }
    /**
     * Adds one row for the ad only when there are results; 10 results with a ready ad or shared
     * list give 11, while 0 results give 0 and no ad row.
     */
    override fun getItemCount(): Int {
        var count = dataList?.size ?: 0
        if (count > 0) {
            if (isAdReady || adItems != null) {
                count += 1
            } else {
                if (appData != null && count > 0) {
                    count += 1
                }
            }
        }
        return count
    }

    /**
     * Must use the same test as getItemCount and dataPosition: a native ad takes position 0 first,
     * the app promo takes it only when no native ad row is reserved.
     */
    override fun getItemViewType(position: Int): Int {
        if ((isAdReady || adItems != null) && position == 0) {
            return VIEW_TYPE_AD
        }
        if (!isAdReady && adItems == null) {
            if (position == 0 && appData != null) {
                return VIEW_TYPE_APP_AD
            }
        }
        return VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_AD -> {
                // Remote config picks the layout: type 1 inflates the big layout, 2 the video-list
                // layout and any other value or a null context the common one.
                val adViewHolder =  if(context != null && RemotConfigUtils.getNativeAdLayoutType(context!!) == 1L){
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.big_native_ad, parent, false)
                    NativeAdViewHolder(v)
                }else if(context != null && RemotConfigUtils.getNativeAdLayoutType(context!!) == 2L) {
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.native_ad_videolist_new, parent, false)
                    NativeAdViewHolder(v)
                }
                else {
                    val v = LayoutInflater.from(parent.context).inflate(R.layout.common_native_ad, parent, false)
                    NativeAdViewHolder(v)
                }
                adViewHolder
            }
            VIEW_TYPE_APP_AD -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.home_ad_layout, parent, false)
                AppAdViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.search_list_item, parent, false)
                 SongViewHolder(v)
            }
        }
    }
    /**
     * Each song row resolves its dataList entry through dataPosition(i), then the entry's type
     * string picks which branch fills the shared SongViewHolder views.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is SongViewHolder) {
            holder.title.text = dataList?.get(dataPosition(i))?.title

            if (dataList?.get(dataPosition(i))?.type == "ALL_SONGS"){
                holder.videoLayout.visibility = View.GONE
                holder.image.visibility = View.VISIBLE
                holder.subtitle.text = dataList?.get(dataPosition(i))?.subtitle
                // The click lambda captures the bind-time i, so the reported entry is the one
                // bound here, not one read at click time.
                holder.itemView.setOnClickListener {
                    // The second argument is one below the entry's dataList index, so index 3
                    // reports 2.
                    listener?.onSongClick(dataList!![dataPosition(i)], dataPosition(i) - 1)
                }
                // isHeader is force-unwrapped; a header entry shows only the section title and
                // keeps the click listener set above.
                if (dataList?.get(dataPosition(i))?.isHeader!!) {
                    holder.titleText.text = "Songs"
                    showTitleContainer(holder)
                } else {
                    loadAlbumArt(dataList?.get(dataPosition(i))?.albumId, holder, dataPosition(i))
                    showSongContent(holder)
                }
            }

            // Header rows in this branch ignore clicks; only non-header entries report the album
            // id and title.
            if (dataList!!.get(dataPosition(i)).type == "ALBUM_SONGS") {
                holder.videoLayout.visibility = View.GONE
                holder.image.visibility = View.VISIBLE
                holder.itemView.setOnClickListener {
                    if (!dataList?.get(dataPosition(i))?.isHeader!!) {
                        listener?.onAlbumClick(dataList?.get(dataPosition(i))?.id, dataList?.get(dataPosition(i))?.title)
                    }
                }
                if (dataList?.get(dataPosition(i))?.isHeader!!) {
                    holder.titleText.text = "Albums"
                    showTitleContainer(holder)
                } else {
                    showSongContent(holder)
                    val songNum = dataList?.get(dataPosition(i))?.detail
                    if (songNum != null) {
                        // detail must be an integer string or parseInt throws; "12" shows "12
                        // songs", while "1" or "0" use the singular string.
                        if (Integer.parseInt(songNum) > 1) {
                            holder.subtitle.text =
                                songNum + " " + context?.resources?.getString(R.string.songs)
                        } else {
                            holder.subtitle.text =
                                songNum + " " + context?.resources?.getString(R.string.song)
                        }
                    }
                    holder.title.text = dataList?.get(dataPosition(i))?.title
                    loadAlbumArt(dataList?.get(dataPosition(i))?.albumId, holder, dataPosition(i))
                }

            }
            if (dataList?.get(dataPosition(i))?.type == "ARTIST_SONGS") {
                holder.videoLayout.visibility = View.GONE
                holder.image.visibility = View.VISIBLE
                holder.itemView.setOnClickListener {
                    if (!dataList?.get(dataPosition(i))?.isHeader!!) {
                        listener?.onArtistClick(dataList?.get(dataPosition(i))?.id, dataList?.get(dataPosition(i))?.title)
                    }
                }
                if (dataList?.get(dataPosition(i))?.isHeader!!) {
                    holder.titleText.text = "Artists"
                    showTitleContainer(holder)
                } else {
                    showSongContent(holder)
                    val songNum = dataList?.get(dataPosition(i))?.detail
                    if (songNum != null) {
                        if (Integer.parseInt(songNum) > 1) {
                            holder.subtitle.text =
                                songNum + " " + context?.resources?.getString(R.string.songs)
                        } else {
                            holder.subtitle.text =
                                songNum + " " + context?.resources?.getString(R.string.song)
                        }
                    }
                    holder.title.text = dataList?.get(dataPosition(i))?.title
                    loadAlbumArt(dataList?.get(dataPosition(i))?.albumId, holder, dataPosition(i))
                }

            }
            if (dataList?.get(dataPosition(i))?.type == "PLAYLIST_SONGS") {
                holder.videoLayout.visibility = View.GONE
                holder.image.visibility = View.VISIBLE
                holder.itemView.setOnClickListener {
                    if (!dataList?.get(dataPosition(i))?.isHeader!!) {
                        listener?.onPlaylistClick(dataList?.get(dataPosition(i))?.id, dataList?.get(dataPosition(i))?.title)
                    }
                }
                if (dataList?.get(dataPosition(i))?.isHeader!!) {
                    holder.titleText.text = "Playlist"
                    showTitleContainer(holder)
                } else {
                    showSongContent(holder)
                    val songNum = dataList?.get(dataPosition(i))?.detail
                    if (songNum != null) {
                        if (Integer.parseInt(songNum) > 1) {
                            holder.subtitle.text =
                                songNum + " " + context?.resources?.getString(R.string.songs)
                        } else {
                            holder.subtitle.text =
                                songNum + " " + context?.resources?.getString(R.string.song)
                        }
                    }
                    holder.title.text = dataList?.get(dataPosition(i))?.title
                    // Playlist rows always use the fixed placeholder image instead of loading
                    // album art.
                    holder.image.setImageResource(R.drawable.music_place_holder)
                }
            }
            // For videos the title holds a folder path and only its last segment is shown;
            // subtitle is the video count and detail the duration.
            if (dataList?.get(dataPosition(i))?.type == "ALL_VIDEOS") {
                if (!dataList?.get(dataPosition(i))?.isHeader!!) {
                    val path = dataList?.get(dataPosition(i))?.title
                    val folderName = File(path).getName()
                    val videoCount = dataList?.get(dataPosition(i))?.subtitle
                    val dura = dataList?.get(dataPosition(i))?.detail
                    showSongContent(holder)
                    holder.videoLayout.visibility = View.VISIBLE
                    holder.image.visibility = View.GONE
                    holder.subtitle.text = videoCount
                    holder.duration.text = dura
                    holder.title.text = folderName.toString()
                    // The thumbnail is looked up by the entry's id, while a click reports its
                    // albumId together with the full path.
                    loadVideoThumbnail(dataList?.get(dataPosition(i))?.id, holder, dataPosition(i))
                    holder.itemView.setOnClickListener {
                        listener?.onVideoClick(dataList?.get(dataPosition(i))?.albumId, path)
                    }
                } else {
                    holder.titleText.text = "Videos"
                    showTitleContainer(holder)
                }
            }
            // The overflow menu is hidden on every song row regardless of type.
            holder.menu.visibility = View.GONE
        }
        if (holder is NativeAdViewHolder) {
            var nativeAd : NativeAd? = null
            // Pick an ad by position, wrapping around the available ads with modulus
            if (loadedAds.size>0) {
                // Only position 0 holds an ad, so cycle is 0 there; in general i 12 with adCycle 6
                // and 3 ads gives 12 / 6 % 3 = 2.
                val cycle = i / adCycle % loadedAds.size
                val adIndex = if (cycle > loadedAds.size) 0 else cycle
                nativeAd = try {
                    loadedAds[adIndex]
                } catch (e: Exception) {
                    loadedAds[0]
                }
            }
            // When the shared list holds ads its pick replaces the one from loadedAds; if an entry
            // fails the NativeAd cast, the first entry is tried instead.
            if (adItems != null && adItems!!.size>0) {
                val cycle = i / adCycle % adItems!!.size
                val adIndex = if (cycle > adItems!!.size) 0 else cycle
                nativeAd = try {
                    adItems!![adIndex] as NativeAd
                } catch (e: Exception) {
                    adItems!![0] as NativeAd
                }
            }

            // With no ad in either list the ad row stays as inflated, with nothing bound.
            if (nativeAd != null) {
                holder.titleView.text = nativeAd.headline
                holder.ctaButton.text = nativeAd.callToAction
                // Asset views are registered on the NativeAdView before setNativeAd so the ad SDK
                // can track clicks on them.
                holder.adView.callToActionView = holder.ctaButton
                holder.adView.storeView = holder.headlineView
                try {
                    holder.adView.iconView = holder.iconView
                    if (!TextUtils.isEmpty(nativeAd.body)) {
                        holder.bodyView?.text = nativeAd.body
                    }
                    holder.adView.mediaView = holder.mediaView
                    holder.mediaView.visibility = View.VISIBLE
                    // The icon is hidden when the ad has no icon drawable and shown otherwise,
                    // since a recycled row may still show an earlier state.
                    if (nativeAd.icon == null || nativeAd.icon!!.drawable == null) {
                        holder.iconView?.visibility = View.GONE
                    } else {
                        (holder.adView.iconView as ImageView).setImageDrawable(
                            nativeAd.icon!!.drawable
                        )
                        holder.iconView?.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                }

                // Any failure while wiring the assets above is ignored, and the ad is still
                // attached to the view here.
                holder.adView.setNativeAd(nativeAd)
            }

        }
        // Handle App ad bind
        if (holder is AppAdViewHolder && appData != null) {
            // The banner image is always hidden and the no-banner layout shown; all three
            // clickable views open appUrl with ACTION_VIEW.
            holder.bannerImage.visibility = View.GONE
            holder.withoutBannerView.visibility = View.VISIBLE
            context?.let { it ->
                it.let { Glide.with(it).load(appData?.iconUrl).placeholder(R.drawable.ic_app_image_placeholder).thumbnail(0.1f).into(holder.iconView) }
            }
            holder.appName.text = appData?.appName

            holder.actionButton.setOnClickListener {
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appData?.appUrl)))
            }
            holder.bannerImage.setOnClickListener {
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appData?.appUrl)))
            }
            holder.withoutBannerView.setOnClickListener {
                context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appData?.appUrl)))
            }
            // The detail text is set only when it is non-empty, otherwise the view keeps what it
            // already shows.
            if (appData?.appDetail != null) {
                if (!TextUtils.isEmpty(appData?.appDetail)) {
                    holder.appDetail.text = appData?.appDetail
                }
            }
        }
    }
    /**
     * Replaces the list reference and redraws every row; the ad row state is unchanged.
     */
    fun updateData(dataList: ArrayList<SearchItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Looks up the promoted-app views once per inflated home_ad_layout row.
     */
    private class AppAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val appName: TextView = view.findViewById(R.id.app_name)
        val actionButton: TextView = view.findViewById(R.id.button)
        val iconView: ImageView = view.findViewById(R.id.icon)
        val withoutBannerView: View = view.findViewById(R.id.without_banner_view)
        val bannerImage: ImageView = view.findViewById(R.id.banner_image)
        val appDetail: TextView = view.findViewById(R.id.app_detail)
    }

    private val loadedAds:ArrayList<NativeAd>
        get() = mAdItems.value

    // Maps an adapter position to an index in dataList, skipping the ad row at the top
    fun dataPosition(pos: Int): Int {
        // Uses the same ad-row test as getItemViewType; with an ad row, position 5 maps to index 4
        // and position 0 is clamped to 0, without one position 5 stays 5.
        if (isAdReady || adItems != null) {
            val position = pos - 1
            return if (position >= 0) position else 0
        } else {
            if (appData != null) {
                val position = pos - 1
                return if (position >= 0) position else 0
            }
        }
        return pos
    }

    /**
     * Gives 0 to 9 for any non-negative position, used to index Placeholders.drawables; position
     * 23 gives 3.
     */
    fun colorIndex(number: Int): Int {
        return abs(number) % 10
    }

    /**
     * Returns quietly when context is null; each ad the loader delivers goes through the
     * companion's loadNativeAd, and only Error is caught, not Exception.
     */
    fun loadNativeAds() {
        try {
            val safeContext = context ?: return

            val resourceId = safeContext.getString(R.string.music_native_ad_unit_new)

            val adLoader = AdLoader.Builder(safeContext, resourceId)
                .forNativeAd { unifiedNativeAd -> loadNativeAd(this, unifiedNativeAd) }
                .withAdListener(object : AdListener() {})
                .build()

            // The request is built and the load is issued with it here
            adLoader.loadAd(AdRequest.Builder().build())
        } catch (e: Error) {
        }
    }

    /**
     * The artwork URI is the album id appended to AlbumArtUtils.artworkUri, with a placeholder
     * chosen by colorIndex of the dataList index; a null albumId or any exception shows the fixed
     * placeholder.
     */
    private fun loadAlbumArt(albumId: Long?, holder: SongViewHolder, position: Int) {
        try {
            val uri = albumId?.let { ContentUris.withAppendedId(AlbumArtUtils.artworkUri, it) }
            val index = colorIndex(position)
            if (uri != null) {
                context?.let {
                    Glide.with(it)
                        .load(uri).placeholder(Placeholders.drawables[index])
                        .thumbnail(0.1f).into(holder.image)
                }
            } else {
                holder.image.setImageResource(R.drawable.music_place_holder)
            }
        } catch (ignored: Exception) {
            holder.image.setImageResource(R.drawable.music_place_holder)
        }
    }

    /**
     * One layout serves both roles: mainView holds the content and titleContainer the section
     * header, and video rows switch image for videoLayout.
     */
    class SongViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.line1)
        val thumbnail: ImageView = view.findViewById(R.id.thumbnailimageView1)
        val duration: TextView = view.findViewById(R.id.video_duration)
        val videoLayout = view.findViewById<RelativeLayout>(R.id.videoLayout)
        val subtitle: TextView = view.findViewById(R.id.line2)
        val image: ImageView = view.findViewById(R.id.image)
        val menu: ImageView = view.findViewById(R.id.menu)
        val mainView = view.findViewById(R.id.mainView) as View
        val titleContainer = view.findViewById(R.id.title_container) as View
        val titleText = view.findViewById(R.id.title_text) as TextView
    }

    /**
     * The URI appends the id's text to the external video content URI, so a null id becomes the
     * segment "null"; Glide loads it as a bitmap with a 5% thumbnail and shows the placeholder on
     * error.
     */
    private fun loadVideoThumbnail(
        videoId: Long?,
        holder: SongViewHolder,
        i: Int
    ) {
        try {
            val uri: Uri? = Uri.withAppendedPath(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoId.toString()
            )
            if (uri != null) {
                Log.d("video_data","videoUri $uri")
                Glide.with(activity)
                    .asBitmap()
                    .load(uri).thumbnail(0.05f)
                    .placeholder(R.drawable.video_placeholder).error(R.drawable.video_placeholder)
                    .into(holder.thumbnail)
            }
            Log.d("video_data","videoUri $uri")
        } catch (e: Throwable) {
            // Any Throwable while building the request is only logged, and the row keeps its
            // current thumbnail.
            Log.d("video_data","videoUri exception $e")
        }
    }
    /**
     * This and showTitleContainer must be called on every bind because recycled holders keep their
     * previous visibility.
     */
    private fun showSongContent(holder: SongViewHolder) {
        holder.mainView.visibility = View.VISIBLE
        holder.titleContainer.visibility = View.GONE
    }
    private fun showTitleContainer(holder: SongViewHolder) {
        holder.mainView.visibility = View.GONE
        holder.titleContainer.visibility = View.VISIBLE
    }

 
    /**
     * Finds the ad views and registers call-to-action, body, advertiser and icon with the
     * NativeAdView; headlineView and advertiserView are always null, and the icon is searched
     * within adView.
     */
    private class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adView: NativeAdView = view.findViewById(R.id.ad_view)
        val mediaView: MediaView = view.findViewById(R.id.native_ad_media)
        val titleView: TextView = view.findViewById(R.id.native_ad_title)
        val headlineView: TextView? = null
        val bodyView: TextView? = view.findViewById(R.id.native_ad_body)
        val advertiserView: TextView? = null
        val ctaButton: Button = view.findViewById(R.id.native_ad_call_to_action)
        val iconView: ImageView? = adView.findViewById(R.id.ad_app_icon)

        init {
            adView.callToActionView = ctaButton
            adView.bodyView = bodyView
            adView.advertiserView = advertiserView
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
        }
    }
    /**
     * These values only need to be distinct; onCreateViewHolder treats any unknown type as a song
     * row.
     */
    private val VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_AD = 2
    private val VIEW_TYPE_APP_AD = 4
    // Static helper methods to bridge adapter functionality
    companion object {
        /**
         * Entry point for the AdLoader callback in loadNativeAds, passing each loaded ad to
         * onAdLoaded.
         */
        @JvmStatic
        fun loadNativeAd(adapter: SearchListAdapter, ad: NativeAd) {
            onAdLoaded(adapter, ad)
        }

        /**
         * Sets the flag without refreshing the list; the caller must notify the adapter for the ad
         * row to appear.
         */
        @JvmStatic
        fun setAdReady(adapter: SearchListAdapter, ready: Boolean) {
            adapter.isAdReady = ready
        }

        /**
         * Ads arriving while dataList is null or empty are dropped and not kept in loadedAds.
         */
        private fun onAdLoaded(adapter: SearchListAdapter, unifiedNativeAd: NativeAd) {
            if (adapter.dataList != null && adapter.dataList!!.size > 0) {
                adapter.loadedAds.add(unifiedNativeAd)
                // Publishing the list lets adapters built later find it through getNativeAdList
                // and skip a new load.
                AdLoadedDataHolder.setNativeAdList(adapter.loadedAds)
                val adShowDifference = RemotConfigUtils.getAdShowDelay(adapter.context!!)
                Log.d("aks", adShowDifference.toString())
                // A delay under 100 shows the ad at once; otherwise the flag and refresh are
                // posted on the calling thread's looper after that many milliseconds, so the ad
                // row appears only then.
                if (adShowDifference < 100) {
                    adapter.isAdReady = true
                    adapter.notifyDataSetChanged()
                } else {
                    Handler().postDelayed({
                        adapter.isAdReady = true
                        adapter.notifyDataSetChanged()
                    }, adShowDifference)
                }
            }
        }
    }

}
