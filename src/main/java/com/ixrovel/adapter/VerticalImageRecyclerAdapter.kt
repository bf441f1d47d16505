/*
 * Shows the music service's play queue as a pager of album-art images, one page per queued song.
 * The constructor copies the queue once from MusicUtils.service, so the pages reflect the queue as
 * it was at creation. Each bind loads art from a stored image path in imageMap when the song's id
 * is there, or from the album-art content URI otherwise, and displayType picks both the layout and
 * the image style. The page at the current queue position also runs a Palette color extraction for
 * the callback, and tapping another page asks the service to play that item.
 */
package com.ixrovel.adapter

import android.app.Activity
import android.content.ContentUris
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ixrovel.BannerAdListener
import com.ixrovel.R
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.OnExtractColorFromBitmap
import com.ixrovel.themelib.Palette
import com.ixrovel.themelib.dbstorage.MusicSongsList

import imagedb.ImageModal

import java.util.ArrayList
import java.util.HashMap

class VerticalImageRecyclerAdapter(
    private val activity: Activity?,
    private val imageMap: HashMap<Long, ImageModal>?,
    private val displayType: Int,
    private val bannerAdListener: BannerAdListener?,
    onExtractColorFromBitmap: OnExtractColorFromBitmap
) : RecyclerView.Adapter<VerticalImageRecyclerAdapter.ImageViewHolder>() {

    /**
     * Holds the queue entries copied at construction; it stays null when no service existed then,
     * which makes the item count zero.
     */
    var songs: MutableList<Any>? = null
    /**
     * Shared by every load: a round placeholder, RGB_565 decoding to use two bytes per pixel
     * instead of four, and automatic disk caching.
     */
    val requestOptions = RequestOptions()
        .placeholder(R.drawable.round_placeholder)
        .format(DecodeFormat.PREFER_RGB_565)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    private var colorExtractor: OnExtractColorFromBitmap? = null

    /**
     * The list is created and filled only when the service is present; a later change to the queue
     * is not copied in.
     */
    init {
        if (MusicUtils.service != null) {
            songs = ArrayList()
        }
        colorExtractor = onExtractColorFromBitmap
        if (MusicUtils.service != null) {
            songs?.addAll(MusicUtils.service.getQueue())
        }
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.imageView5)
        /**
         * Typed nullable because findViewById returns null when a theme layout lacks the view, and
         * every use goes through a null check or safe call.
         */
        val playIcon: ImageView? = itemView.findViewById(com.ixrovel.themelib.R.id.play)
        val circle: ImageView? = itemView.findViewById(R.id.circle)
    }

    override fun getItemCount(): Int {
        Log.d("handle_setUp", "setupViewPager: " + songs)
        return songs?.size ?: 0
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // Types 4 and 5 share one layout, and type 7 reuses the theme-2 layout; 6 and any other
        // unlisted value fall back to the default layout.
        val view = when (displayType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.pager_item, parent, false)
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.pager_item_theme_1, parent, false)
            2 -> LayoutInflater.from(parent.context).inflate(R.layout.pager_item_theme_2, parent, false)
            3 -> LayoutInflater.from(parent.context).inflate(R.layout.pager_item_theme_3, parent, false)
            4, 5 -> LayoutInflater.from(parent.context).inflate(R.layout.pager_item_theme_4, parent, false)
            7 -> LayoutInflater.from(parent.context).inflate(R.layout.pager_item_theme_2, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.pager_item, parent, false)
        }
        return ImageViewHolder(view)
    }

    fun loadAlbumArt(albumId: Long, path: String?, imageView: ImageView, position: Int, circleView: ImageView?) {
        var uri: Uri? = null
        // A non-null path is parsed as the image URI; otherwise albumId is appended to the
        // album-art base URI, so album 42 becomes base/42.
        if (path != null) uri = Uri.parse(path) else uri = ContentUris.withAppendedId(MusicUtils.albumArtUri, albumId)
        // Types 1, 2 and 7 load the image as it is; every other type loads a bitmap, shows a
        // thumbnail at one tenth of the size first and crops it to a circle.
        when (displayType) {
            0 -> activity?.let {
                Glide.with(it).asBitmap()
                    .thumbnail(0.1f)
                    .load(uri)
                    .circleCrop()
                    .apply(requestOptions)
                    .into(imageView)
            }
            1, 2 -> activity?.let {
                Glide.with(it).load(uri)
                    .apply(requestOptions)
                    .into(imageView)
            }
            3 -> activity?.let {
                Glide.with(it).asBitmap()
                    .thumbnail(0.1f)
                    .load(uri)
                    .circleCrop()
                    .apply(requestOptions)
                    .into(imageView)
            }
            4, 5 -> activity?.let {
                Glide.with(it).asBitmap()
                    .thumbnail(0.1f)
                    .load(uri)
                    .circleCrop()
                    .apply(requestOptions)
                    .into(imageView)
            }
            7 -> activity?.let {
                Glide.with(it).load(uri)
                    .apply(requestOptions)
                    .into(imageView)
            }
            else -> activity?.let {
                Glide.with(it).asBitmap()
                    .thumbnail(0.1f)
                    .load(uri)
                    .circleCrop()
                    .apply(requestOptions)
                    .into(imageView)
            }
        }
        // Only the page at the playing position runs Palette, so the color callback follows the
        // active song; a null position never equals a page index.
        val queuePosition = MusicUtils.service?.getQueuePosition()
        if (activity != null && position == queuePosition) {
            Palette(activity, imageView, uri, requestOptions, colorExtractor, circleView)
        }
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        try {
            if (songs != null && position < songs!!.size) {
                // The cast assumes every queue entry is a MusicSongsList; a failed cast, or a null
                // albumId below, is caught by the surrounding try and only printed.
                val song = songs!![position] as MusicSongsList

                if (displayType == 4) {
                    // Tints the circle overlay only for type 4, though type 5 shares its layout.
                    holder.circle?.setColorFilter(activity?.resources?.getColor(R.color.theme4_tint)!!)
                }
                // An id with a stored entry uses that entry's image path; either way nothing loads
                // while the activity is finishing.
                if (imageMap != null && imageMap.containsKey(song.id) == true) {
                    if (activity != null && !activity.isFinishing)
                        this.loadAlbumArt(song.albumId!!, imageMap[song.id]!!.image, holder.coverImage, position, holder.circle)
                } else {
                    if (activity != null && !activity.isFinishing)
                        this.loadAlbumArt(song.albumId!!, null, holder.coverImage, position, holder.circle)
                }
                if (holder.playIcon != null) {
                    val queuePosition = MusicUtils.service?.getQueuePosition()
                    // The playing page, or every page when there is no service, shows no play
                    // icon; all other pages show a play button.
                    if (queuePosition == null || position == queuePosition) {
                        holder.playIcon.setImageResource(android.R.color.transparent)
                    } else {
                        holder.playIcon.setImageResource(R.drawable.ic_play_circle_filled_white_48dp)
                    }
                }

                // The cover's own click plays that page's queue item, while taps elsewhere on the
                // page reach the banner handler set below.
                holder.coverImage.setOnClickListener { view ->
                    onItemClick(position, this, holder, view)
                }
            } else {
                // A page past the end of the list shows a fallback icon and still runs Palette
                // with a null URI, which requires a non-null activity.
                holder.coverImage.setImageResource(com.ixrovel.themelib.R.drawable.ic_icob_music_3_4)
                Palette(activity!!, holder.coverImage, null, requestOptions, colorExtractor, holder.circle)
            }
            holder.itemView.setOnClickListener {
                onBannerClick(this, it)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Ignores taps on the page already playing or when there is no service; otherwise it
         * starts that queue item and rebinds every page so the play icons and Palette color follow
         * the new position.
         */
        private fun onItemClick(position: Int, adapter: VerticalImageRecyclerAdapter, holder: ImageViewHolder, view: View?) {
            val queuePosition = MusicUtils.service?.getQueuePosition()
            if (queuePosition != null && position != queuePosition) {
                MusicUtils.service?.playQueueItem(position)
                adapter.notifyDataSetChanged()
                holder.playIcon?.setImageResource(android.R.color.transparent)
            }
        }

        /**
         * Forwards any page tap to the banner ad listener, if one was given.
         */
        private fun onBannerClick(adapter: VerticalImageRecyclerAdapter, view: View?) {
            adapter.bannerAdListener?.onBannerAdEvent()
        }
    }
}
