/*
 * Binds song rows for a car-mode RecyclerView, where each row shows a title, an artist, album art
 * and a play or pause icon. onCreateViewHolder inflates a row and caches its views in
 * ItemViewHolder. onBindViewHolder reads the MusicSongsList at the position and wires a tap to the
 * CarmodeItemClickListener with that song's id and position. It then calls updatePlayIcon and
 * loadAlbumArt to finish the row. The play state comes from MusicUtils.service, and Glide loads
 * the art from an album-art content URI.
 */
package com.ixrovel.carmode

import android.content.ContentUris
import android.database.CharArrayBuffer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixrovel.R
import com.ixrovel.intrface.CarmodeItemClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.RoundRectCornerImageView
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.ixrovel.themelib.ui.Crashlytics

/**
 * Items are held as List<Any>, and only entries that are MusicSongsList can be bound into a row.
 */
class carmodeSearchDataAdapter(
    items: List<Any>?,
    private val activity: CardModeScreenActivity,
    carmodeitemclicklistener: CarmodeItemClickListener
) :
    RecyclerView.Adapter<carmodeSearchDataAdapter.ItemViewHolder>() {

    private val textBuilder = StringBuilder()
    private var currentPlayIndex = 0


    private val itemClickListener: CarmodeItemClickListener = carmodeitemclicklistener
    private var songs: List<Any>? = items
    private var clickListener: CarmodeItemClickListener? = carmodeitemclicklistener;

    fun setCurrentPlayIndex(index: Int) {
        currentPlayIndex = index
    }

    /**
     * Each inflated row looks up its views once, so binding only sets their contents. albumImage
     * uses the themelib resource id rather than this module's.
     */
    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val line1: TextView = v.findViewById(R.id.line1)
        val play_icon: ImageView = v.findViewById(R.id.play_icon)
        val line2: TextView = v.findViewById(R.id.line2)
        val albumImage: RoundRectCornerImageView = v.findViewById(com.ixrovel.themelib.R.id.image)
        private val charBuffer: CharArrayBuffer = CharArrayBuffer(100)
        private val charArray: CharArray = CharArray(200)

    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The icon is reset first because a recycled row may still show a pause icon from an
        // earlier song, and updatePlayIcon only ever switches a row to pause.
        holder.play_icon.setImageResource(R.drawable.ic_playicon_carmode)
        try {

            // If the item is not a MusicSongsList or the position is out of range, an exception is
            // thrown here and swallowed by the catch. The row then keeps only the reset icon and
            // whatever text it held before.
            val songListItem = songs?.get(position) as MusicSongsList
            if ((songs?.size ?: 0) > 0) {
                val id = songListItem.id
                // The song id and position are captured when the row is bound and are reported
                // exactly as they were then.
                holder.itemView.setOnClickListener { v ->
                    clickListener?.onCarmodeItemClick(id, position);
                }

                if (id != null) {
                    updatePlayIcon(holder, id)
                }

                holder.line1.text = songListItem.title
                holder.line2.text = songListItem.artist

                val mSongAlbumId = songListItem.albumId
                val mSongId = songListItem.id
                // Art is loaded only when both the album id and the song id are known. Otherwise
                // the image view keeps whatever it last showed.
                if (mSongAlbumId != null && mSongId != null) {
                    loadAlbumArt(mSongAlbumId, mSongId, holder, position)
                }

            } else {
                if (songs != null) {
                    val secondPos = holder.adapterPosition
                    if (songs != null && secondPos != RecyclerView.NO_POSITION) {
                        Crashlytics.logException(Throwable("list position issue $secondPos"))
                    }

                    val song = (songs!![secondPos]) as MusicSongsList
                    val id = song.id
                    val mCurrentAlbumId = song.albumId

                    holder.itemView.setOnClickListener { v ->
                        clickListener?.onCarmodeItemClick(id, secondPos);
                    }
                    if (id != null) {
                        updatePlayIcon(holder, id)
                    }
                    val mCurrentTitle = song.title
                    holder.line2.visibility = View.VISIBLE
                    holder.line2.text = mCurrentTitle
                    val mCurrentId = song.id

                    if (mCurrentAlbumId != null && mCurrentId != null) {
                        loadAlbumArt(mCurrentAlbumId, mCurrentId, holder, secondPos)
                    }

                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A null list and an empty list both give zero rows.
     */
    override fun getItemCount(): Int {
        return if ((songs?.size ?: 0) > 0) {
            songs?.size ?: 0
        } else {
            0
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.edit_track_list_item_carmode,
                parent,
                false
            )
        return ItemViewHolder(view)
    }


    /**
     * Builds the art URI by appending the album id to MusicUtils.albumArtUri, so album 42 gives
     * that base URI ending in /42. Glide shows Constants.MUSIC_PLACE_HOLDER until the image
     * arrives and first loads a thumbnail at a tenth of the full size.
     */
    fun loadAlbumArt(mCurrentAlbumId: Long, mCurrentId: Long, holder: ItemViewHolder, secondPos: Int) {
        val songUri = ContentUris.withAppendedId(MusicUtils.albumArtUri, mCurrentAlbumId)
        lastDigit(secondPos)
        if (songUri != null) {
            (Glide.with(activity)
                .load(songUri)
                .placeholder(Constants.MUSIC_PLACE_HOLDER))
                .thumbnail(0.1f)
                .into(holder.albumImage)

        } else {
            holder.albumImage.setImageResource(0)
        }


    }

    /**
     * Only the row of the song that is playing gets the pause icon. While nothing plays, every row
     * is set to the play icon.
     */
    fun updatePlayIcon(holder: carmodeSearchDataAdapter.ItemViewHolder, mCurrentId: Long) {
      if (MusicUtils.service?.isPlaying() == true) {
          // Only the row of the song that is playing shows the pause icon
          if (MusicUtils.service?.getAudioId() == mCurrentId) {
              holder.play_icon.setImageResource(R.drawable.ic_pauseicon_carmode)
          }
      }else{
          if(holder.play_icon!=null){
              holder.play_icon.setImageResource(R.drawable.ic_playicon_carmode)
          }
      }
    }

    /**
     * Returns the last decimal digit, ignoring the sign: 1234 gives 4 and -37 gives 7.
     * Int.MIN_VALUE stays negative under Math.abs, so it gives -8.
     */
    fun lastDigit(n: Int): Int {
        val last = Math.abs(n) % 10
        return last
    }

}
