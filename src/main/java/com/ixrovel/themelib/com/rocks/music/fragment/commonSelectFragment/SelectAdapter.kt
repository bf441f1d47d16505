/*
 * Binds a mixed list of artists, playlists, albums, genres, folders or songs into rows that each
 * have a title, a subtitle, an image and a checkbox, and tracks which items the user has ticked.
 * The constructor string picks the branch of onBindViewHolderCursor, and each branch casts the
 * list item to its model type and builds the two text lines and an image Uri. Glide then loads
 * that image into the holder. Row clicks toggle the checkbox, add or remove the item in
 * selectedItem, and forward the mapped position to the listener. The items come from the list
 * handed to the base adapter and from swapCursor.
 */
package com.ixrovel.themelib.com.rocks.music.fragment.commonSelectFragment

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixrovel.adapter.AlbumModel
import com.ixrovel.adapter.CursorRecyclerAdapter
import com.ixrovel.intrface.RecyclerItemTransitionClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.folder.FolderItem
import com.ixrovel.music.fragment.ArtistModel
import com.ixrovel.music.genres.GenreModel
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.R
import com.ixrovel.themelib.dbstorage.MusicSongsList

import java.util.Locale

/**
 * The commingFrom value must be one of "artist", "playlist", "album", "genre", "folder" or "song",
 * because any other value leaves both text lines empty and no model cast happens.
 */
class SelectAdapter(
    context: Context?,
    private var mActivity: Activity,
    private var commingFrom: String,
    list: List<Any?>?,
    val listener: RecyclerItemTransitionClickListener
) : CursorRecyclerAdapter<SelectAdapter.ViewHolder>(list, mActivity, false)
{
    /**
     * One shared default RequestOptions is applied to every Glide request in this adapter.
     */
    private val mRequestOptions = RequestOptions()
    /**
     * Holds the ticked model objects themselves, not their positions. Membership uses equals, so
     * ticks follow the item if the list is reordered.
     */
    var selectedItem = ArrayList<Any>()

    var selectAll: Boolean = false

    /**
     * The item is fetched by running the holder's adapter position through getItemPosition, and
     * that mapped index is also what the click listener later receives.
     */
    override fun onBindViewHolderCursor(viewHolder: RecyclerView.ViewHolder?, list: List<Any?>?) {
        val holder = viewHolder as ViewHolder?

        var position: Number? = holder?.adapterPosition
        position = position?.let { getItemPosition(it.toInt()) }
        val any = position?.let { list?.get(it.toInt()) }
        var placeholder = R.drawable.artist_placeholder_new
        var artistImage: Uri? = null
        var line1Text = ""
        val line2Text: String

        // Each branch assigns line2Text exactly once, which is why it can be a val that is
        // declared without a value.
        if (commingFrom == "artist") {
            placeholder = R.drawable.artist_placeholder_new
            val artistTitleModel = any as ArtistModel
            val modelName = artistTitleModel.artistName
            // A missing name and the MediaStore marker "<unknown>" are both shown as "Unknown
            // artist".
            val artistName = if (modelName != null && modelName != "<unknown>") {
                modelName
            } else {
                "Unknown artist"
            }
            var artistCount = ""
            val albumCount = artistTitleModel.numberOfAlbums
            if (albumCount != null) {
                // The plural is chosen only above one, so 0 and 1 both read "Album". When
                // albumCount is null, the subtitle begins with the bullet separator.
                artistCount = if (albumCount > 1) {
                    "$albumCount Albums "
                } else {
                    "$albumCount Album "
                }
            }
            val intArtistCount: Int = artistTitleModel.numberOfTracks!!
            // Example: with 3 albums and 1 track, this gives "3 Albums " plus the bullet plus "1
            // Song".
            line2Text = if (intArtistCount > 1) {
                artistCount + "  \u2022  " + "$intArtistCount Songs "
            } else {
                artistCount + "  \u2022  " + "$intArtistCount Song"
            }
            val albumId = artistTitleModel.albumId
            // The artist row shows the art of the album whose id the artist model carries, built
            // as albumArtUri with that id appended.
            artistImage = albumId?.let { ContentUris.withAppendedId(MusicUtils.albumArtUri, it.toLong()) }
            line1Text = artistName
        } else if (commingFrom == "playlist") {
            val playlist = any as Playlist
            line1Text = playlist.name
            val songs: Int = playlist.songCount
            line2Text = if (songs > 1) {
                "$songs " + mContext.getString(R.string.songs)
            } else {
                "$songs " + mContext.getString(R.string.song)
            }
            // Built-in playlists have negative ids and their own icons
            val playlistId = playlist.id.toInt()
            placeholder = when (playlistId) {
                -5 -> com.ixrovel.R.drawable.playlist_favorite_icon
                -4 -> com.ixrovel.R.drawable.create_playlist_icon
                -3 -> com.ixrovel.R.drawable.top_track_cion
                -2 -> com.ixrovel.R.drawable.recent_played_icon
                else -> Constants.PLAY_LIST
            }
            // Ids -4, -3 and -2 hide the subtitle. Every other id shows it again, which matters
            // because recycled holders keep their last visibility.
            if (playlistId == -4 ||
                playlistId == -3 ||
                playlistId == -2
            ) {
                holder?.line2?.visibility = View.GONE

            } else {

                holder?.line2?.visibility = View.VISIBLE
            }
            // The playlist image is a file Uri built from the first track's thumbnail path.
            artistImage = Uri.parse("file://" + playlist.firstThumbnailPath)
        } else if (commingFrom == "album") {
            val album = any as AlbumModel
            placeholder = R.drawable.album_placeholder_new
            line1Text = album.albumName.toString()
            line2Text = album.artist.toString()
            // Album names are checked for the "<unknown>" marker after the toString call.
            if (line1Text == "<unknown>") {
                line1Text = "Unknown Album"
            }
            val albumId =
                album.albumId
            artistImage = albumId?.let { ContentUris.withAppendedId(MusicUtils.albumArtUri, it.toLong()) }
        } else if (commingFrom == "genre") {
            val genres = any as GenreModel
            placeholder = R.drawable.gener_ic_new
            line1Text = genres.name.toString()
            // A null genre count is treated as 0, which gives the text "0 song".
            val songCount: Int = genres.count ?: 0
            line2Text = if (songCount > 1) {
                "$songCount " + mContext.getString(R.string.songs)
            } else {
                "$songCount " + mContext.getString(R.string.song)
            }
            val resources = mActivity.resources
            // The genre image is a drawable resource whose name is the lowercased genre name.
            // getIdentifier returns 0 when no such drawable exists.
            val lowerCaseName = line1Text.lowercase(Locale.getDefault())
            val genres_res = resources.getIdentifier(
                lowerCaseName, "drawable",
                mContext.packageName
            )
            // Genre rows load their image here, and the shared load further down skips genres so
            // it does not overwrite this request.
            Glide.with(mActivity).applyDefaultRequestOptions(mRequestOptions).asBitmap().thumbnail(0.1f)
                .load(genres_res).placeholder(placeholder).error(placeholder)
                .into(holder!!.play_indicator)
        } else if (commingFrom == "folder") {
            val folder = any as FolderItem
            placeholder = R.drawable.music_place_holder
            line1Text = folder.fileName.toString()
            val totalSongCount: Int = folder.totalCount
            // The folder subtitle joins the song count and the folder's directory path with a
            // bullet separator.
            line2Text = if (totalSongCount > 1) ("$totalSongCount " + mContext.getString(R.string.songs) + "  \u2022  " + folder.directoryPath)
            else ("$totalSongCount " + mContext.getString(R.string.song) + "  \u2022  " + folder.directoryPath)
            // Folder art is requested through the MediaStore albumart path of one media id stored
            // on the folder.
            artistImage = Uri.parse("content://media/external/audio/media/" + folder.mediaId + "/albumart")
        } else if (commingFrom == "song") {
            var title = ""
            var artist = ""
            // runCatching swallows a failed cast, and in that case title and artist stay as empty
            // strings and no image Uri is set.
            runCatching {
                val model = any as MusicSongsList?
                title = model?.title ?: "Unknown"
                artist = model?.artist ?: "Unknown"
                artistImage = model?.albumId?.let { ContentUris.withAppendedId(MusicUtils.albumArtUri, it.toLong()) }
            }
            line2Text = artist
            line1Text = title
        } else {
            line2Text = ""
        }

        if (holder != null) {
            // The checkbox state is restored from selectedItem on every bind, because recycled
            // holders would otherwise keep the previous row's tick.
            holder.checkBox.isChecked = selectedItem.contains(any)
            holder.line1.text = line1Text
            holder.line2.text = line2Text
        }

        // A null artistImage makes Glide show the placeholder, which is the expected case for rows
        // that have no art.
        if (commingFrom != "genre") {
            Glide.with(mActivity).applyDefaultRequestOptions(mRequestOptions).asBitmap().thumbnail(0.1f)
                .load(artistImage).placeholder(placeholder).error(placeholder)
                .into(holder!!.play_indicator)

        }

        // A new listener is set on each bind, so it captures the current item and position instead
        // of stale ones.
        holder?.itemView?.setOnClickListener {
            holder.checkBox.isChecked = !holder.checkBox.isChecked
            if (holder.checkBox.isChecked){
                // Null items can be ticked visually but are never added to the selection.
                if (any != null) {
                    selectedItem.add(any)
                }
            }
            else{
                selectedItem.remove(any)
            }

            // The listener receives the mapped position and the image view, for example for a
            // shared-element transition.
            position?.toInt()?.let { pos ->
                this.listener.onItemTransitionClick(
                    pos, holder.play_indicator
                )
            }
        }


    }

    /**
     * Every row inflates the same item layout, and viewType is ignored.
     */
    override fun onCreateItenViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.ixrovel.R.layout.select_adapter_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Caches the row's views. playlistImage and cardView are looked up but never used by this
     * adapter.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var line1: TextView = v.findViewById(com.ixrovel.R.id.album_name)
        var line2: TextView = v.findViewById(com.ixrovel.R.id.song_count)
        var play_indicator: ImageView = v.findViewById(com.ixrovel.R.id.albumimageView1)
        var playlistImage: ImageView = v.findViewById(com.ixrovel.R.id.playlistImage)
        var checkBox: CheckBox = v.findViewById(com.ixrovel.R.id.checkBox)
        var cardView: CardView = v.findViewById(com.ixrovel.R.id.card_view)
    }

    /**
     * Hands the new list to the base adapter and returns the same list it was given.
     */
    override fun swapCursor(data: List<Any?>): List<Any?> {

        super.swapCursor(data)
        Log.d("playlist_check", "${data.size} swapCursor: ")
        return data
    }


}
