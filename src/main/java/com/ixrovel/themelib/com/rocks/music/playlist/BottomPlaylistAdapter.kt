/*
 * Lists playlists in a bottom sheet as places to add songs. Each row shows the name, an icon or
 * album art, and a song count. A row is marked "Already Exists" when its name equals
 * selectedPlaylist, or when its contents already hold every song of selectedPlaylist. Tapping a
 * row hands the playlist to the host, which is a PlaylistBrowseFragment, a SlidePlayerFragment or
 * a SelectActivity. The list is replaced through updateListAndNotify.
 */
package com.ixrovel.themelib.com.rocks.music.playlist

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.activity.getPlaylistSongList
import com.ixrovel.databinding.TrackListItemPlaylistBottomsheetBinding
import com.ixrovel.music.fragment.PlaylistBrowseFragment
import com.ixrovel.music.fragment.SlidePlayerFragment
import com.ixrovel.music.fragment.TrackFragment
import com.ixrovel.music.fragment.commonSelectFragment.SelectActivity
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.themelib.Constants
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder

class BottomPlaylistAdapter(
    private var mActivity: Activity,
    private var playlistBrowseFragment: Fragment?,
    private var selectedPlaylist: String? = null,
    private var mPlaylistDataArrayList: ArrayList<Playlist>?,
    private var mContext: Context?,
    private var songListAdded: ArrayList<Any?>? = null,
) : RecyclerView.Adapter<BottomPlaylistAdapter.ViewHolder>() {

    var addLoaded = false
    var playerServiceKillListener: TrackFragment.PlayerServiceKillListener? = null
    var dialog: BottomSheetDialog? = null

    class ViewHolder(
        val binding: TrackListItemPlaylistBottomsheetBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            TrackListItemPlaylistBottomsheetBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows. onBindViewHolder is only called below this count, which is
        // what its !! relies on.
        return mPlaylistDataArrayList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val playlists = mPlaylistDataArrayList!![position]
        val binding = holder.binding

        // Every view state is reset here because holders are recycled and may still show another
        // row's overlay or disabled state. The tag lets the async callbacks below check that the
        // row still shows this playlist.
        binding.line1.text = playlists.name
        binding.line2.visibility = View.VISIBLE
        binding.blurOverlay.visibility = View.GONE
        binding.root.isEnabled = true
        binding.dataLayout.isEnabled = true
        binding.root.tag = playlists
        // Negative ids select fixed drawables. Ids -2, -3 and -4 hide the second line, and -5
        // always uses the plural "songs" string.
        when (playlists.id) {
            -2L -> {
                binding.line2.visibility = View.GONE
                binding.playIndicator.setImageResource(com.ixrovel.R.drawable.recent_played_icon)
            }

            -3L -> {
                binding.line2.visibility = View.GONE
                binding.playIndicator.setImageResource(com.ixrovel.R.drawable.top_track_cion)
            }

            -4L -> {
                binding.line2.visibility = View.GONE
                binding.playIndicator.setImageResource(com.ixrovel.R.drawable.create_playlist_icon)
            }

            -5L -> {
                binding.playIndicator.setImageResource(com.ixrovel.R.drawable.playlist_favorite_icon)
                binding.line2.text = "${playlists.songCount} ${mActivity?.resources?.getString(
                    com.ixrovel.themelib.R.string.songs)}"
            }

            else -> {
                // Set album art for the playlist
                setAlbumArt(playlists.firstThumbnailPath, binding)

                // Set song count with proper pluralization
                binding.line2.text = "${playlists.songCount} ${
                    mActivity?.resources?.getString(
                        if (playlists.songCount > 1) com.ixrovel.themelib.R.string.songs
                        else com.ixrovel.themelib.R.string.song
                    )
                }"
            }
        }

        // Case-sensitive name match against the source playlist. The row is disabled and the
        // method returns after clearing any click listener left on the row.
        if (selectedPlaylist.equals(playlists.name, ignoreCase = false)) {
            binding.root.setOnClickListener(null)
            binding.dataLayout.isEnabled = false
            binding.blurOverlay.visibility = View.VISIBLE
            binding.line2.text = "Already Exists"
            // Returning here skips both the async containment check and the click listener, so the
            // row has no click handler.
            return
        }
        // With a null context, neither the check nor the listener is set. With a null
        // selectedPlaylist, the check is skipped but the listener is still attached.
        mContext?.let { context ->
            selectedPlaylist?.let { plName ->
                getPlaylistSongList(plName, context) { list ->
                    if (playlists.id != -5L) {
                        getPlaylistSongList(playlists.name, context) { it2 ->
                            if (binding.root.tag === playlists && it2.containsAll(list)) {
                                binding.root.isEnabled = false
                                binding.blurOverlay.visibility = View.VISIBLE
                                binding.line2.text = "Already Exists"
                            }
                        }
                    } else {
                        // When the holder has no data, the favourites row stays enabled.
                        if (FavouritesSongListDataHolder.hasData()) {
                            val newList = FavouritesSongListDataHolder.getData()
                            // The favourites data is compared against song ids, so the source
                            // songs are mapped to their ids first.
                            if (binding.root.tag === playlists && newList.containsAll(list.map { it.id })) {
                                binding.root.isEnabled = false
                                binding.blurOverlay.visibility = View.VISIBLE
                                binding.line2.text = "Already Exists"
                            }
                        }
                    }
                }
            }

            // Click listener for playlist selection
            binding.root.setOnClickListener {
                val fragment = playlistBrowseFragment
                if (fragment != null) {
                    if (fragment is PlaylistBrowseFragment) {
                        fragment.addSongsToPlaylist(playlists)
                    } else (fragment as? SlidePlayerFragment)?.addSongsToPlaylist(playlists)
                } else {
                    (mActivity as? SelectActivity)?.addSongsToPlaylist(playlists)
                }
            }
        }
    }


    /**
     * A null path shows the default PLAY_LIST icon. Otherwise Glide loads the file with that icon
     * as placeholder, and thumbnail(0.1f) shows a 10%-size preview first.
     */
    private fun setAlbumArt(thumbnailPath: String?, binding: TrackListItemPlaylistBottomsheetBinding) {
        if (thumbnailPath == null) {
            binding.playIndicator.setImageResource(Constants.PLAY_LIST)
            return
        }

        val uri = Uri.parse("file://$thumbnailPath")

        Glide.with(mActivity)
            .load(uri)
            .placeholder(Constants.PLAY_LIST)
            .thumbnail(0.1f)
            .into(binding.playIndicator)
    }

    /**
     * The list reference is replaced, not copied, and every row is rebound. Passing null empties
     * the adapter.
     */
    fun updateListAndNotify(playlistDataArrayList: ArrayList<Playlist>?) {
        mPlaylistDataArrayList = playlistDataArrayList
        notifyDataSetChanged()
    }
}
