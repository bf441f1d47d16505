/*
 * Feeds a RecyclerView with search results of one kind, chosen by the adapterType string (songs,
 * videos, albums, artists or playlists), with ad rows mixed in. The init block checks premium
 * status and the remote-config ad time. If ads are due, it loads an app promotion record and, when
 * AdLoadedDataHolder has none, requests native ads. getItemCount and getItemViewType reserve ad
 * slots at position 2 and then every adStartOffset positions, and getAdjustedPosition maps an
 * adapter position back to a list index. Arriving ads set adShown, at once or after a remote
 * delay, and a full refresh turns the slots into ad rows.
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

import search.AdapterActionListener
import search.SearchItem

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.ixrovel.music.MusicConstants
import com.ixrovel.themelib.AdLoadedDataHolder
import com.ixrovel.themelib.AppDataResponse
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils

import java.io.File

import kotlin.math.abs
import kotlin.math.max

import ads.AdTimeUtils
import appdata.AppDataLoader

import res.DrawableRes
import res.IdRes
import res.LayoutRes
import res.StringRes

import utils.Placeholders

/**
 * The activity is used only as the Glide owner for video thumbnails. The nullable context supplies
 * strings, remote-config values, album-art loading and the intents that open the promoted app.
 */
class SearchCursorAdapter(
    activity: Activity,
    context: Context?,
    adapterType:String,
    musicsonglist: MutableList<SearchItem>?,
    mListener: AdapterActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var activity: Activity = activity
    private var context: Context? = context
    private var adapterType = adapterType
    private var musicList: MutableList<SearchItem>? = musicsonglist
    private var listener: AdapterActionListener = mListener
    /**
     * Becomes true only in addNativeAd or showAds, after this adapter's own loader has delivered
     * an ad. It switches counting, view types and index mapping into ad-aware mode.
     */
    private var adShown: Boolean = false
    /**
     * Holds the ads delivered to this adapter, in arrival order. addNativeAd also publishes this
     * list to AdLoadedDataHolder.
     */
    private val mAdItems: ArrayList<NativeAd> by lazy { arrayListOf() }
    /**
     * Read once at construction and never reassigned here. When non-null, getItemCount counts ad
     * slots even before adShown. In binding it is checked after mAdItems, so a non-empty list here
     * decides which ad is shown.
     */
    private  var loadedNativeAds:ArrayList<NativeAd>? = AdLoadedDataHolder.getNativeAdList()
    /**
     * Selects the native ad layout: 1 for the big layout, 2 for the video-list layout, and any
     * other value or null for the common layout.
     */
    private var remoteAdType: Long? = RemotConfigUtils.getNativeAdLayoutType(context)
    /**
     * Set only in init, when ads are due. A non-null value makes room for HOME_AD_TYPE rows and
     * adds slots to the count.
     */
    private var appData : AppDataResponse.AppInfo? = null
    /**
     * Holds the remote ad interval and is the divisor in getItemCount. adStartOffset is this
     * interval plus one and is the spacing between ad slots after position 2. Both stay null when
     * context is null.
     */
    private var adFrequency: Int? = null
    private var adStartOffset: Int? = null

    /**
     * Swaps the result type and the list, then rebuilds every row. The ad state and the loaded ads
     * are kept.
     */
    fun updateData(adapterType: String, list: MutableList<SearchItem>?) {
        this.adapterType = adapterType
        this.musicList = list
        notifyDataSetChanged() // Notify the adapter about the data change
    }

    /**
     * Ad rows get one of three layouts, chosen by remoteAdType. Every view type other than the two
     * ad types falls through to the track row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AD_ITEM_VIEW_TYPE) {
            // The native ad layout is chosen by the remote config value
            val  isBigLayout:Boolean = context !=null && remoteAdType == 1L
            val  isVideoList:Boolean = context !=null && remoteAdType == 2L
          val view = if (isBigLayout){
               LayoutInflater.from(parent.context).inflate(LayoutRes.big_native_ad, parent, false)
            }
            else if (isVideoList)
            {
                LayoutInflater.from(parent.context).inflate(LayoutRes.native_ad_videolist_new, parent, false)
            }
            else
            {
                LayoutInflater.from(parent.context).inflate(LayoutRes.common_native_ad, parent, false)
            }
            (NativeAdViewHolder(view))
        }
        else if (viewType == HOME_AD_TYPE){
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.home_ad_layout, parent, false)
            (HomeAdViewHolder(view))
        }
        else {
            // Inflate the default layout for list items
            val view = LayoutInflater.from(parent.context)
                .inflate(LayoutRes.track_list_item_search, parent, false)
            (TrackViewHolder(view))
        }
    }

    /**
     * The branch taken depends on the holder's class. Track rows read their entry at
     * getAdjustedPosition(position), so the ad rows before them are skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is TrackViewHolder) {

            musicList?.let {
                // A row whose adjusted index is not inside the list has no data set on it.
                if (it.size > getAdjustedPosition(position)) {

                // In song results, data is the title, artist is the subtitle and albumId selects
                // the album art.
                if (adapterType == "ALL_SONGS"){
                    holder.videoLayout.visibility = View.GONE
                    holder.albumArt.visibility = View.VISIBLE
                    // The "Song" default survives only if the lookup throws. A null data field
                    // still shows as null.
                    var songName: String? = "Song"
                    try {
                        songName = musicList?.get(getAdjustedPosition(position))?.data
                    } catch (w: Exception) {
                    }
                    var artistName = musicList?.get(getAdjustedPosition(position))?.artist
                    // MediaStore reports a missing artist as "<unknown>". Here it is shown as
                    // "unknown".
                    if (artistName == null || artistName == "<unknown>") {
                        artistName = "unknown"
                    }

                    holder.title.text = songName
                    holder.subtitle.text = artistName
                    // The index is worked out again when the row is tapped, from the position
                    // captured at bind time. The list entry sent therefore depends on the ad state
                    // at the moment of the tap.
                    holder.itemView.setOnClickListener {
                       listener.onSongClick(musicList?.get(getAdjustedPosition(position)),getAdjustedPosition(position))
                    }

                    loadAlbumArt(musicList?.get(getAdjustedPosition(position))?.albumId, holder, getAdjustedPosition(position))

                }
                // In video results, data is the file path, detail is shown as the duration, id
                // builds the thumbnail URI and albumId is passed to onVideoClick.
                if (adapterType == "ALL_VIDEOS")
                {
                    Log.d("video_data", "cursor: handle visibility " + musicList)

                    holder.videoLayout.visibility = View.VISIBLE
                    holder.albumArt.visibility = View.GONE
                    val fileName = musicList?.get(getAdjustedPosition(position))?.data
                    // data must be non-null for video items. The visible name is the last path
                    // segment, so "/x/clip.mp4" shows as "clip.mp4".
                    val videoName = File(fileName!!.toString()).name
                    var artistName = musicList?.get(getAdjustedPosition(position))?.artist
                    val duration = musicList?.get(getAdjustedPosition(position))?.detail
                    if (artistName == null || artistName == "<unknown>") {
                        artistName = "unknown"
                    }


                    holder.title.text = videoName
                    holder.duration.text = duration
                    holder.subtitle.text = artistName
                    holder.itemView.setOnClickListener {
                        listener.onVideoClick(musicList?.get(getAdjustedPosition(position))?.albumId,fileName)
                    }
                    loadVideoThumbnail(musicList?.get(getAdjustedPosition(position))?.id, holder, getAdjustedPosition(position))

                }
                // In album results, id is the album passed to onAlbumClick, albumId selects the
                // art and detail holds the song count as text.
                if (adapterType == "ALBUM_SONGS")
                {
                    val albumName = musicList?.get(getAdjustedPosition(position))?.data
                    holder.videoLayout.visibility = View.GONE
                    holder.albumArt.visibility = View.VISIBLE
                    val albumId = musicList?.get(getAdjustedPosition(position))?.id
                    val songId = musicList?.get(getAdjustedPosition(position))?.albumId
                    val songCount = musicList?.get(getAdjustedPosition(position))?.detail

                    holder.title.text = albumName
                    if (songCount != null) {
                        // detail is parsed as a number. "1" takes the singular string, "3" takes
                        // the plural one, and text that is not a number throws here.
                        holder.subtitle.text = "$songCount" + " " + context?.resources?.getString(
                            if (songCount.toInt() > 1)  StringRes.songs else StringRes.song)
                    }
                    holder.itemView.setOnClickListener {
                        listener.onAlbumClick(albumId,albumName)
                    }
                    loadAlbumArt(songId, holder, getAdjustedPosition(position))
                }
                if (adapterType == "ARTIST_SONGS")
                {
                    holder.videoLayout.visibility = View.GONE
                    holder.albumArt.visibility = View.VISIBLE
                    val artistName = musicList?.get(getAdjustedPosition(position))?.data
                    val artistId = musicList?.get(getAdjustedPosition(position))?.id
                    val songCount = musicList?.get(getAdjustedPosition(position))?.detail

                    if (songCount != null) {
                        holder.subtitle.text = "$songCount" + " " + context?.resources?.getString(
                            if (songCount.toInt() > 1)  StringRes.songs else StringRes.song)
                    }
                    holder.title.text = artistName
                    holder.itemView.setOnClickListener {
                        listener.onArtistClick(artistId,artistName)
                    }
                    // Artist rows have no album id of their own, so art is requested for album id
                    // 0.
                    loadAlbumArt(0, holder, getAdjustedPosition(position))
                }
                if (adapterType == "PLAYLIST_SONGS")
                {
                    holder.videoLayout.visibility = View.GONE
                    holder.albumArt.visibility = View.VISIBLE
                    Log.d("search_item", "onBindViewHolder: "+musicList)
                    val playlistName = musicList?.get(getAdjustedPosition(position))?.data
                    val playlistId = musicList?.get(getAdjustedPosition(position))?.id
                    val songCount = musicList?.get(getAdjustedPosition(position))?.detail

                    // A song count that cannot be parsed is caught here, and the subtitle keeps
                    // whatever text it had.
                    try {
                        if (songCount != null) {
                            holder.subtitle.text = "$songCount" + " " + context?.resources?.getString(
                                if (songCount.toInt() > 1)  StringRes.songs else StringRes.song)

                        }
                    }catch (e:Throwable)
                    {
                    }
                    holder.title.text = playlistName
                    holder.itemView.setOnClickListener {
                        listener.onPlaylistClick(playlistId,playlistName)
                    }
                    loadAlbumArt(0, holder, getAdjustedPosition(position))
                }


                    // The menu and favicon are hidden on every track row in search results.
                    holder.menu.visibility = View.GONE
                    holder.favicon.visibility = View.GONE

                }
            }
        }
        // Native ad rows pick an ad by slot number, cycling through the available ads.
        if (holder is NativeAdViewHolder) {
         var nativeAd:
                    NativeAd? = null
            if (mAdItems.size > 0)
            {
                adStartOffset?.let {
                    // With adStartOffset 5 and two ads, position 7 gives 7 / 5 = 1, which is index
                    // 1. Position 12 gives 12 / 5 = 2, and 2 % 2 is index 0.
                    var adindex = (position / it) % mAdItems.size
                    if (adindex > mAdItems.size) {
                        adindex = 0
                    }
                    try {
                        nativeAd = mAdItems[adindex]
                    } catch (e: Exception) {
                        nativeAd = mAdItems[0]
                    }
                }
            }
            // This list is consulted second, so when it is non-empty its ad replaces the one
            // picked from mAdItems.
            if (loadedNativeAds != null && loadedNativeAds!!.size > 0) {
                adStartOffset?.let {
                    var adindex = (position / it) % loadedNativeAds!!.size
                    if (adindex > loadedNativeAds!!.size) {
                        adindex = 0
                    }
                    try {
                        nativeAd = loadedNativeAds?.get(adindex)
                    } catch (e: Exception) {
                        nativeAd = loadedNativeAds?.get(0)
                    }
                }
            }
            // When no ad was found, the ad row keeps whatever it showed before.
            nativeAd?.let {  // Ensure nativeAd is not null
                holder.titleView.text = it.headline

                holder.callToActionButton.text = it.callToAction
                // Assets are registered with the NativeAdView so the ads SDK can attribute taps on
                // them.
                holder.nativeAdView.callToActionView = holder.callToActionButton
                holder.nativeAdView.storeView = holder.advertiserView

                try {
                    holder.nativeAdView.iconView = holder.iconImage

                    if (!TextUtils.isEmpty(it.body) && holder.bodyView != null) {
                        holder.bodyView.text = it.body
                    }

                    holder.nativeAdView.mediaView = holder.mediaView
                    holder.mediaView.visibility = View.VISIBLE

                    // The icon view is shown only when the ad provides an icon drawable, and is
                    // hidden otherwise.
                    if (it.icon !=null && it.icon!!.drawable != null) {
                        (holder.nativeAdView.iconView as ImageView).setImageDrawable(it.icon!!.drawable)
                        holder.iconImage?.visibility = View.VISIBLE
                    }else
                    {
                        holder.iconImage?.visibility = View.GONE
                    }
                }catch (e:Exception)
                {
                }
                // setNativeAd is called last, after all asset views have been assigned.
                holder.nativeAdView.setNativeAd(it)
            }
        }
        // The promotion row shows the app from appData. The banner image is hidden and the icon
        // layout is shown.
        if (holder is HomeAdViewHolder) {
            Log.d("cursor_adapter", "onBindViewHolder type: HOME_AD_TYPE")
            if (appData != null){
                holder.bannerView.visibility = View.GONE
                holder.withoutBannerView.visibility = View.VISIBLE
                Glide.with(context!!)
                    .load(appData?.appIcon)
                    .placeholder(DrawableRes.ic_app_image_placeholder)
                    .thumbnail(0.1f)
                    .into(holder.iconView)
                holder.appNameView.text = appData?.appName
                // All three tap targets open appData's appUrl with ACTION_VIEW.
                holder.buttonView.setOnClickListener(this::onAppBannerClick)
                holder.withoutBannerView.setOnClickListener(this::onAppIconClick)
                holder.bannerView.setOnClickListener(this::onAppButtonClick)

                // The detail text is replaced only when appDetail is non-empty. Otherwise the
                // layout's own text stays.
                if (appData?.appDetail !=null){
                    if (!TextUtils.isEmpty(appData?.appDetail)) {
                        holder.detailView.setText(appData?.appDetail)
                    }
                }
            }

        }
    }

    /**
     * Picks a placeholder slot from a position. Position 23 gives 3, and -7 gives 7.
     */
    fun getLastDigit(number: Int): Int {
        return abs(number) % 10
    }

    /**
     * Slots fall at position 2 and at 2 + k × adStartOffset, so an offset of 5 gives 2, 7, 12 and
     * so on. A slot becomes an ad row when ads are present. It becomes a promotion row when no ad
     * is present, the holder list is null and appData exists. Otherwise it is a plain row.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == 2 || (position > 2 && (position -2) % adStartOffset!! == 0)){
            if (((adShown || AdLoadedDataHolder.isAdLoaded()) && adStartOffset != null)) {
                return AD_ITEM_VIEW_TYPE
            } else if (adStartOffset != null && !adShown && loadedNativeAds == null && appData != null){
                return HOME_AD_TYPE
            }
        }
        return ITEM_VIEW_TYPE
    }

    /**
     * Lists with fewer than two items get no slots. With ads present, the count is size plus size
     * / adFrequency, with at least one extra row: size 10 with interval 4 gives 12, and size 3
     * gives 4. With only appData there is no minimum, so size 3 gives 3.
     */
    override fun getItemCount(): Int {
        if (musicList != null && musicList!!.size > 0) {
            if (musicList!!.size >= 2) {
                if (adShown || loadedNativeAds != null) {
                    Log.d("cursor_adapter", "getItemCount addLoaded ${musicList!!.size + musicList!!.size / adFrequency!!}")

                    return musicList!!.size+if (musicList!!.size / adFrequency!! == 0){ 1 }else{musicList!!.size / adFrequency!!}
                } else {
                    if (appData != null && musicList!!.size > 0) {
                        Log.d("cursor_adapter", "getItemCount: appData ${musicList!!.size + (musicList!!.size / adFrequency!!)}")

                        return musicList!!.size + (musicList!!.size / adFrequency!!)
                    }
                    Log.d("cursor_adapter", "getItemCount: else ${musicList!!.size}")

                    return musicList!!.size
                }

            } else {
                return musicList!!.size
            }
        }
        return 0
    }


   class TrackViewHolder(view:View):RecyclerView.ViewHolder(view){
       val title: TextView = itemView.findViewById(IdRes.line1)
       val videoLayout: RelativeLayout = itemView.findViewById(IdRes.videoLayout)
       val duration: TextView = itemView.findViewById(IdRes.video_duration)
       val subtitle: TextView = itemView.findViewById(IdRes.line2)
       val albumArt: ImageView = itemView.findViewById(IdRes.image)
       val thumbnail: ImageView = itemView.findViewById(IdRes.thumbnailimageView1)
       val menu: ImageView = itemView.findViewById(IdRes.menu)
       val favicon: ImageView = itemView.findViewById(IdRes.favicon)
   }

    /**
     * Without ads or appData, and with no usable offset from the holder, positions map one to one
     * onto list indexes.
     */
    private fun getAdjustedPosition(position: Int): Int {
        if (!adShown && appData == null) {
            if (!AdLoadedDataHolder.isAdLoaded() || adStartOffset == null || adStartOffset!! <= 0) {
                return position
            }
        }
        // Positions 0 and 1 come before the first slot and need no shift.
        if (position < 2) {
            return position
        } else {
            val normalizedPosition = position - 2  // Skip first 2 items (0 and 1)
            // Adapter position to list index, removing ad rows counted before it. With
            // adStartOffset 5, position 3 gives 3 - (1 / 5 + 1) = 2 and position 8 gives 8 - (6 /
            // 5 + 1) = 6. The result is clamped so it is never negative.
            return max((position - (normalizedPosition / adStartOffset!! + 1)).toDouble(), 0.0).toInt()
        }
    }

    /**
     * Album art is loaded from MusicConstants.ALBUM_ART_URI with the album id appended. The
     * placeholder is chosen by the last digit of the list index, so Placeholders.PLACEHOLDERS is
     * read at indexes 0 to 9. Any exception falls back to the fixed music placeholder.
     */
    private fun loadAlbumArt(albumId: Long?, holder: TrackViewHolder, position: Int) {
        try {
            val alum: Uri?
            if (albumId != null) {

                alum = ContentUris.withAppendedId(
                    MusicConstants.ALBUM_ART_URI, albumId
                )
            }else
            {
                alum = null
            }
            val colorposition = getLastDigit(position)
            if (alum != null)
            {
                context?.let {
                    Glide.with(it)
                        .load(alum)
                        .placeholder(Placeholders.PLACEHOLDERS[colorposition])
                        .thumbnail(0.1f)
                        .into(holder.albumArt)
                }
            }
            else
            {
                // A null album id skips Glide and shows the fixed music placeholder.
                holder.albumArt.setImageResource(DrawableRes.music_place_holder)

            }

        } catch (e: Exception) {
            holder.albumArt.setImageResource(DrawableRes.music_place_holder)

        }
    }

    /**
     * The video's content URI is built from the external video collection plus the id, and Glide
     * decodes a bitmap from it at 5% thumbnail size. Load errors show the video placeholder.
     */
    private fun loadVideoThumbnail(videoId: Long?, holder: TrackViewHolder, position: Int) {
        try {
            val videoUri: Uri? = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId.toString())
            if (videoUri !=null){
                Glide.with(activity).asBitmap().load(videoUri)
                    .thumbnail(0.05f)
                    .placeholder(DrawableRes.video_placeholder)
                    .error(DrawableRes.video_placeholder)
                    .into(holder.thumbnail)
                Log.d("video_data", "cursor videoUri "+videoUri)

            }
        }
        catch (e:Throwable)
        {
            Log.d("video_data", "cursor videoUri exception "+e)
        }
    }

    /**
     * This block runs after all the property initializers above, because it comes after them in
     * the class body. Premium users and users whose ad time has not come get no appData and no ad
     * request.
     */
    init {
            val isPro = ThemeUtils.isPremiumUser()
             if (!isPro && AdTimeUtils.isShowAdByRcTime(activity, RemotConfigUtils.getAdShowTime(context!!))) {
                 appData = context?.let { AppDataLoader.load(it) }
                 // New native ads are requested only when the holder reports none loaded. Any
                 // exception while building the request is swallowed.
                 if (!AdLoadedDataHolder.isAdLoaded()){
                     try {
                         loadNativeAds()
                     }catch (e:Exception){}
                 }

             }
        // The ad interval and offset are set whatever the ad decision was. An interval of 4 gives
        // an offset of 5.
        adFrequency = context?.let { RemotConfigUtils.getNativeAdInterval(it) }
        adStartOffset = adFrequency?.plus(1)

    }

    /**
     * advertiserView and advertiserRef are never assigned a view, so they stay null. The icon is
     * looked up inside the NativeAdView rather than the whole item.
     */
    private class NativeAdViewHolder(view:View) : RecyclerView.ViewHolder(view) {
        val nativeAdView: NativeAdView = itemView.findViewById(IdRes.ad_view)
        val mediaView: MediaView = itemView.findViewById(IdRes.native_ad_media)
        val titleView: TextView = itemView.findViewById(IdRes.native_ad_title)
        val advertiserView: TextView? = null
        val advertiserRef:TextView? = null
        val bodyView: TextView? = itemView.findViewById(IdRes.native_ad_body)
        val callToActionButton: Button = itemView.findViewById(IdRes.native_ad_call_to_action)
        val iconImage: ImageView? = nativeAdView.findViewById(IdRes.ad_app_icon)
        init {
            nativeAdView.callToActionView = callToActionButton
            nativeAdView.bodyView = bodyView
            nativeAdView.advertiserView = advertiserRef
            nativeAdView.iconView = nativeAdView.findViewById(IdRes.ad_app_icon)
        }
    }


    /**
     * Holds the views of the promotion row that onBindViewHolder fills from appData.
     */
    private class HomeAdViewHolder (view:View) : RecyclerView.ViewHolder(view) {
        val appNameView: TextView = itemView.findViewById(IdRes.app_name)
        val buttonView: TextView = itemView.findViewById(IdRes.button)
        val iconView: ImageView = itemView.findViewById(IdRes.icon)
        val withoutBannerView: View = itemView.findViewById(IdRes.without_banner_view)
        val bannerView: ImageView = itemView.findViewById(IdRes.banner_image)
        val detailView: TextView = itemView.findViewById(IdRes.app_detail)
    }

    /**
     * Attached to buttonView. It opens appData's appUrl.
     */
    private fun onAppBannerClick(view: View) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appData?.appUrl)))
    }

    /**
     * Attached to withoutBannerView, and opens the same URL.
     */
    private fun onAppIconClick(view: View) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appData?.appUrl)))

    }

    /**
     * Attached to bannerView, which binding hides, and opens the same URL.
     */
    private fun onAppButtonClick(view: View) {
        context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appData?.appUrl)))

    }

    /**
     * The loader is built only when both the context and the ad unit string exist. Every delivered
     * ad is passed to addNativeAd. Both listener overrides only call super.
     */
    fun loadNativeAds() {
        val adUnitId = context?.getString(StringRes.music_native_ad_unit_new)
        val adLoader = (if (context != null && adUnitId != null) AdLoader.Builder(
            context!!,
            adUnitId
        ) else null)?.forNativeAd { nativeAd -> addNativeAd(nativeAd) }?.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
                super.onAdFailedToLoad(error)
            }


            override fun onAdImpression() {
                super.onAdImpression()
            }
        })?.build()

        // The request is built and passed to the loader
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Ads that arrive while the list has fewer than two items are dropped. A remote delay under
     * 100 ms shows ads at once. Any longer delay is posted, in milliseconds, on a Handler tied to
     * the calling thread's looper. A null delay stores the ad but shows nothing yet.
     */
    private fun addNativeAd(nativeAd: NativeAd) {
        if (musicList != null && musicList!!.isNotEmpty() && musicList!!.size >= 2) {
            mAdItems.add(nativeAd)
            AdLoadedDataHolder.setNativeAdList(mAdItems)
            val loadTime = context?.let { RemotConfigUtils.getNativeAdShowDelay(it) }
            loadTime?.let {
                if (it < 100) {
                    adShown = true
                    notifyDataSetChanged()
                } else {
                    Handler().postDelayed({
                        showAds()
                    }, it)
                }
            }

        }
    }

    /**
     * Marks ads as shown and rebuilds every row, so the reserved slots are counted and bound as
     * ads.
     */
    private fun showAds() {
        adShown = true
        notifyDataSetChanged()
    }

    /**
     * These are the view type ids that getItemViewType returns and onCreateViewHolder matches
     * against. They only need to differ from one another.
     */
    companion object{
        const val ITEM_VIEW_TYPE = 0
        const val AD_ITEM_VIEW_TYPE = 2
        const val HOME_AD_TYPE = 4
    }
}
