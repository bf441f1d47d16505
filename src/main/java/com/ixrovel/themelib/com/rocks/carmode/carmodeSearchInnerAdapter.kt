/*
 * RecyclerView adapter that lists songs for a car-mode search screen, binding each MusicSongsList
 * item to a row with its title, artist, album art and a play or pause icon. A row tap is passed to
 * the CarmodeItemClickListener with the song id and the row position. The icon state is read from
 * the MusicUtils playback service at bind time. Both swapCursor and updateData replace the list
 * without notifying the RecyclerView, so a refresh has to come from the caller.
 */
package com.ixrovel.themelib.com.rocks.carmode

import android.content.ContentUris
import android.database.CharArrayBuffer
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.R
import com.ixrovel.carmode.CardModeScreenActivity
import com.ixrovel.intrface.CarmodeItemClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.RoundRectCornerImageView
import com.ixrovel.themelib.dbstorage.MusicSongsList

class carmodeSearchInnerAdapter(val list: List<Any>?, val mActivity: CardModeScreenActivity,
                                val carmodeitemclicklistener: CarmodeItemClickListener) : RecyclerView.Adapter<carmodeSearchInnerAdapter.ItemViewHolder>() {

    private val mBuilder = StringBuilder()

    var currentPlayIndex =0

    var mSongsList: List<Any>? = null
    var callbackItemClick: CarmodeItemClickListener? = carmodeitemclicklistener
    var mTitleIdx = 0
    var mArtistIdx = 0
    var mDurationIdx = 0
    var DisplaynameIdx = 0
    var mAlbumIdx = 0
    var mAudioIdIdx = 0

    init {
        this.mSongsList = list
    }

    /**
     * Caches column positions for a MediaStore audio cursor; a null cursor leaves the indices
     * unchanged. If AUDIO_ID is absent, getColumnIndexOrThrow throws IllegalArgumentException, and
     * the index falls back to the _ID column.
     */
    private fun getColumnIndices(cursor: Cursor?) {
        if (cursor != null) {
            mTitleIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
            mArtistIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)
            mAlbumIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
            mDurationIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)

            try {
                mAudioIdIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID)
            } catch (e: IllegalArgumentException) {
                mAudioIdIdx = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members._ID)
            }
        }
    }

    /**
     * Builds the art URI by appending albumId to MusicUtils.albumArtUri, so album 42 gives that
     * base URI ending in /42. Glide shows the placeholder while loading and first draws a
     * thumbnail at one tenth of full size.
     */
    private fun setAlbumArt(albumId: Long, songId: Long, holder: ItemViewHolder, i:Int) {
        val uri:Uri? = ContentUris.withAppendedId(MusicUtils.albumArtUri ,albumId)
        lastDigit(i)
        if(uri != null) {
            Glide.with(mActivity).load(uri).placeholder(Constants.MUSIC_PLACE_HOLDER)
                    .thumbnail(.1f)
                    .into(holder.albumImage)

        }else{
            holder.albumImage.setImageResource(0)
        }


    }

    /**
     * The pause icon is set only when the service is playing and its audio id equals songId. When
     * nothing is playing, the play icon is set. When a different song is playing, the icon keeps
     * whatever onBindViewHolder set. Any exception from the service leaves the icon unchanged.
     */
    private fun updatePlayIcon(holder: ItemViewHolder, songId: Long) {
        try {
            val mService = MusicUtils.service
            if (mService != null && mService.isPlaying()) {
                // Show the pause icon only for the song that is currently playing
                if (MusicUtils.service?.getAudioId() == songId) {
                    holder.play_icon.setImageResource(R.drawable.ic_pauseicon_carmode)
                }
            }
            else if (holder.play_icon != null)
            {
                holder.play_icon.setImageResource(R.drawable.ic_playicon_carmode)
            }

        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns the list size, or 0 when the list is null.
     */
    override fun getItemCount(): Int {
        return if (mSongsList != null) {
            mSongsList!!.size
        } else if ((mSongsList?.size) ?: 0 > 0) {
            mSongsList?.size ?: 0
        } else {
            0
        }
    }



/**
 * Returns the last decimal digit ignoring sign, for example -47 gives 7.
 */
fun lastDigit(i: Int): Int {
     return Math.abs(i) % 10
 }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Reset first because a recycled row may still show the pause icon from the song it held
        // before.
        holder.play_icon.setImageResource(R.drawable.ic_playicon_carmode)

        // Every item must be a MusicSongsList, otherwise this cast throws ClassCastException.
        val song: MusicSongsList = mSongsList?.get(position) as MusicSongsList
        if (mSongsList!!.isNotEmpty()) {
            val audioId = song.id
            // The listener captures the song and position from this bind, so it reports the
            // position the row had when it was last bound.
            holder.itemView.setOnClickListener {
                callbackItemClick?.onCarmodeItemClick(song.id, position)
            }

            audioId?.let { updatePlayIcon(holder, it) }
            holder.line1.text = song.title

            holder.line2.text = song.artist


            val albumId = song.albumId
            // Art is loaded only when both the album id and the song id are present; otherwise the
            // image view is left as it was.
            if (albumId != null) {
                if (audioId != null) {
                    setAlbumArt(albumId, audioId, holder,position)
                }

            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.edit_track_list_item_carmode, parent, false)

        return ItemViewHolder(v)

    }

    /**
     * swap data in adapter
     *
     * @param mSongsList The list of songs that will bind in adapter
     */
    fun swapCursor(mSongsList: List<Any>?) {
        // A null argument keeps the current list instead of clearing it.
        if (mSongsList != null) this.mSongsList = mSongsList
    }

    /**
     * Update the data structure containing the songs list.
     *
     * @param songlist The new songs list.
     */
    fun updateData(songlist: List<Any>) {
        this.mSongsList = songlist
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var line1: TextView = v.findViewById(R.id.line1)
        var play_icon: ImageView = v.findViewById(R.id.play_icon)
        var line2: TextView = v.findViewById(R.id.line2)
        var albumImage: RoundRectCornerImageView = v.findViewById(com.ixrovel.themelib.R.id.image)
        var buffer1: CharArrayBuffer = CharArrayBuffer(100)
        var buffer2 = CharArray(200)
    }
}
