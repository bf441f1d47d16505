/*
 * Turns a flat list of search results into car-mode rows for a RecyclerView. Each SearchItem is
 * either a section header or an entry, and its adapterType string picks the click callback, the
 * second text line and the header label. onCreateViewHolder inflates one layout for every row, and
 * onBindViewHolder switches between the header container and the main row through
 * showTitleContainer and showMainView. Album art is loaded with Glide from the item's albumId
 * appended to MusicUtils.albumArtUri, and the play or pause icon on song rows is read from
 * MusicUtils.service when the row is bound.
 */
package com.ixrovel.music.fragment.searchmusic

import android.content.ContentUris
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.R
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.Constants

class newCarmodeSearchListAdapter(private val context: Context?, private val keyword : String?,
                                  private var dataList: ArrayList<SearchItem>, private var listener: SearchAdapterItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Seeded from the service's queue position in init and replaced by setCurrentPlayIndex.
     */
    private var currentPlayIndex = 0

    init {
        // When MusicUtils.service is null the elvis falls back to 0, so building the adapter does
        // not need a bound playback service.
        currentPlayIndex = MusicUtils.service?.getQueuePosition() ?: 0

    }

    override fun getItemCount(): Int {
        // Header rows are counted too, because they share the item layout with entries.
        return dataList?.size ?: 0
    }

    /**
     * Returns the last decimal digit of the absolute value: -47 becomes 47, then 7.
     * Math.abs(Int.MIN_VALUE) stays negative, so that input gives -8.
     */
    fun lastDigit(number: Int): Int {
        val positiveNumber = Math.abs(number)
        return positiveNumber % 10
    }

    /**
     * Builds a URI of the form albumArtUri/id. A null id or a null context skips the load, so the
     * ImageView keeps whatever it showed before.
     */
    fun loadImage(id: Long?, holder: ViewHolder, position: Int) {
        val imageUri = if (id != null) {
            ContentUris.withAppendedId(
                MusicUtils.albumArtUri,
                id
            )
        } else {
            null
        }
        lastDigit(position)
        if (imageUri != null) {
            val glide = context?.let {
                Glide.with(it)
            }
            // The placeholder is shown until loading finishes, and thumbnail(0.1f) first shows a
            // copy at one tenth of the size.
            glide?.load(imageUri)
                ?.placeholder(Constants.MUSIC_PLACE_HOLDER)
                ?.thumbnail(0.1f)
                ?.into(holder.image)
        }
    }

    /**
     * Called on every entry bind because a recycled holder may still show the header from an
     * earlier position.
     */
    fun showMainView(holder: ViewHolder){
        holder.mainView.visibility = View.VISIBLE
        holder.titleContainer.visibility = View.GONE
    }

    /**
     * The four adapterType checks are separate ifs, but one string can match at most one of them.
     * A type that matches none only gets line1, the hidden play icon and the hidden menu.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder){

                // Each bind resets the icon to the play drawable and hides it. Only ALL_SONGS rows
                // make it visible again.
                holder.play_icon.setImageResource(R.drawable.ic_playicon_carmode)
                holder.line1.text = dataList?.get(position)?.songName
                holder.play_icon.visibility = View.GONE

                val songId = dataList?.get(position)?.songId
                val adapterType = dataList?.get(position)?.adapterType
                // Clicks report position minus one. With a header at row 0, the song at row 1 is
                // reported as index 0, and row 0 sends no callback.
                if (adapterType == "ALL_SONGS"){
                    holder.play_icon.visibility = View.VISIBLE
                    holder.line2.text = dataList?.get(position)?.artistName
                    holder.itemView.setOnClickListener {
                         if (position-1 >=0) listener?.onItemClicked(dataList?.get(position), position-1)
                    }
                    // Update play icon state
                    if (songId != null) {
                        updatePlayIcon(holder, songId)
                    }
                    // The !! throws a NullPointerException during bind if isTitle is null. The
                    // same holds for every isTitle check below.
                    if (dataList?.get(position)?.isTitle!!){
                        showTitleContainer(holder)
                        holder.titleText.text = context?.getString(com.ixrovel.themelib.R.string.songs)
                    }
                    else{
                        showMainView(holder)
                        val albumId = dataList?.get(position)?.albumId
                        loadImage(albumId, holder, position)
                    }
                }
                // Album rows send the item's songId and songName to onSongClicked. Header rows
                // ignore taps.
                if (adapterType == "ALBUM_SONGS"){
                    holder.itemView.setOnClickListener {
                        if (!dataList?.get(position)?.isTitle!!) {
                            listener?.onSongClicked(dataList?.get(position)?.songId, dataList?.get(position)?.songName)
                        }
                    }
                    if (dataList?.get(position)?.isTitle!!){
                        holder.titleText.text = context?.getString(com.ixrovel.themelib.R.string.title_albums)
                        showTitleContainer(holder)
                    }else{
                        showMainView(holder)
                        val songCount = dataList?.get(position)?.songCount
                        if (songCount != null) {
                            // songCount is a string that is parsed here and throws
                            // NumberFormatException if it is not numeric. For example, "3" shows
                            // "3 " plus the plural songs text, while "1" or "0" uses the singular.
                            if (songCount.toInt() > 1){
                                holder.line2.text = songCount + " " + context?.getString(com.ixrovel.themelib.R.string.songs)
                            }else{
                                holder.line2.text = songCount + " " + context?.getString(com.ixrovel.themelib.R.string.song)
                            }
                        }
                        holder.line1.text = dataList?.get(position)?.songName
                        val albumId = dataList?.get(position)?.albumId
                        loadImage(albumId, holder, position)
                    }
                }
                // Artist rows send the item's songId and songName to onAlbumClicked.
                if (adapterType == "ARTIST_SONGS"){
                    holder.itemView.setOnClickListener {
                        if (!dataList?.get(position)?.isTitle!!) {
                            listener?.onAlbumClicked(dataList?.get(position)?.songId, dataList?.get(position)?.songName)
                        }
                    }
                    if (dataList?.get(position)?.isTitle!!){
                        holder.titleText.text = context?.getString(com.ixrovel.themelib.R.string.artists)
                        showTitleContainer(holder)
                    }else{
                        showMainView(holder)
                        val songCount = dataList?.get(position)?.songCount
                        if (songCount != null) {
                            if (songCount.toInt() > 1){
                                val songsText = context?.resources?.getString(com.ixrovel.themelib.R.string.songs)
                                holder.line2.text = songCount + " " + songsText
                            }else{
                                val songText = context?.resources?.getString(com.ixrovel.themelib.R.string.song)
                                holder.line2.text = songCount + " " + songText
                            }
                        }
                        holder.line1.text = dataList?.get(position)?.songName
                        val albumId = dataList?.get(position)?.albumId
                        loadImage(albumId, holder, position)
                    }
                }
                // Playlist rows call onArtistClicked and also pass the adapter position.
                if (adapterType == "PLAYLIST_SONGS"){
                    holder.itemView.setOnClickListener {
                        if (!dataList?.get(position)?.isTitle!!) {
                            listener?.onArtistClicked(dataList?.get(position)?.songId, dataList?.get(position)?.songName, position)
                        }
                    }
                    if (dataList?.get(position)?.isTitle!!){
                        holder.titleText.text = "playlist"
                        showTitleContainer(holder)
                    }else{
                        showMainView(holder)
                        val songCount = dataList?.get(position)?.songCount
                        if (songCount != null) {
                            if (songCount.toInt() > 1){
                                val songsText = context?.resources?.getString(com.ixrovel.themelib.R.string.songs)
                                holder.line2.text = songCount + " " + songsText
                            }else{
                                val songText = context?.resources?.getString(com.ixrovel.themelib.R.string.song)
                                holder.line2.text = songCount + " " + songText
                            }
                        }
                        holder.line1.text = dataList?.get(position)?.songName
                        val albumId = dataList?.get(position)?.albumId
                        loadImage(albumId, holder, position)
                    }
                }
                // The overflow menu is hidden for every row type.
                holder.menu.visibility = View.GONE
			}
    }
    /**
     * viewType is ignored. Headers and entries use the same layout and differ only by which
     * container is visible.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.carmode_search_list_item,
                parent, false))
    }

    fun showTitleContainer(holder: ViewHolder){
        holder.mainView.visibility = View.GONE
        holder.titleContainer.visibility = View.VISIBLE
    }

    /**
     * Caches the view lookups once per inflated row. image is resolved from the themelib R class
     * and the other views from the app's R, so the layout must contain all these ids.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val line1: TextView = view.findViewById(R.id.line1)
        val line2: TextView = view.findViewById(R.id.line2)
        val image: ImageView = view.findViewById(com.ixrovel.themelib.R.id.image)
        val menu: ImageView = view.findViewById(R.id.menu)
        val play_icon: ImageView = view.findViewById(R.id.play_icon_carmode)
        val mainView: View = view.findViewById(R.id.mainView)
        val titleContainer: View = view.findViewById(R.id.title_container)
        val titleText: TextView = view.findViewById(R.id.title_text)
    }

    /**
     * Shows pause only while the service is playing and its audio id equals songId. When playback
     * is stopped the icon is set to play. While another song plays the icon is left untouched, so
     * it keeps the play drawable that onBindViewHolder set.
     */
    fun updatePlayIcon(holder: ViewHolder, songId: Long) {
            if (MusicUtils.service?.isPlaying() == true) {
                if (MusicUtils.service?.getAudioId() == songId) {
                    holder.play_icon?.setImageResource(R.drawable.ic_pauseicon_carmode)
                }
            } else {
                holder.play_icon?.setImageResource(R.drawable.ic_playicon_carmode)
            }
    }
    /**
     * Only stores the index and triggers no rebind. The caller must notify the adapter if rows
     * should change.
     */
    fun setCurrentPlayIndex(index: Int) {
        currentPlayIndex = index
    }

}
