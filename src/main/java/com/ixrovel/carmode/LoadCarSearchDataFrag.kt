/*
 * Shows a car-mode list of songs for one query and lets a tap play a song or toggle playback.
 * After the view is inflated, onViewCreated picks a source by queryType: playlist data is fetched
 * by title through PlaylistViewModel, and any other type goes through CommonDetailViewModel with
 * queryType. Each list emitted by the observed LiveData is filtered to MusicSongsList items and
 * passed through the companion into showSongs. On the first list showSongs builds the adapter, and
 * on later lists it updates that adapter, keeping songlist in step with it. Taps come back through
 * onCarmodeItemClick, which reads songlist by position and drives MusicUtils.service.
 */
package com.ixrovel.carmode

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixrovel.databinding.FragdatacarBinding
import com.ixrovel.intrface.CarmodeItemClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.CommonDetailViewModel
import com.ixrovel.themelib.MediaPlaylist.PlaylistViewModel
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.com.rocks.carmode.carmodeSearchInnerAdapter
import com.ixrovel.themelib.dbstorage.MusicSongsList

import query.QueryProjection
import query.QuerySelection
import query.QueryType

class LoadCarSearchDataFrag(
    private val queryType: QueryType,
    private val queryId: Long,
    private val title: String
) :
    Fragment(), CarmodeItemClickListener {
    /**
     * Set only in onCreateView. Because the property is lateinit, any getBinding call before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragdatacarBinding
    private var riod: ArrayList<MediaPlaylistDbModelMigrated>? = null
    /**
     * Holds the list that was last shown, so a tap's position indexes the same rows the adapter
     * displays.
     */
    private var songlist: List<MusicSongsList>? = null
    private var commonDetailViewModel: CommonDetailViewModel? = null
    private var playlistViewModel: PlaylistViewModel? = null
    private var innerAdapter: carmodeSearchInnerAdapter? = null
    private var songIds: LongArray? = null

    fun getBinding(): FragdatacarBinding {
        return binding
    }

    fun setBinding(binding: FragdatacarBinding) {
        this.binding = binding
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val mBinding = FragdatacarBinding.inflate(inflater, container, false)
        setBinding(mBinding)
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Both view models are obtained with this fragment as owner, so they are scoped to the
        // fragment and not shared with the hosting activity.
        playlistViewModel = ViewModelProviders.of(this)[PlaylistViewModel::class.java]
        commonDetailViewModel = ViewModelProviders.of(this)[CommonDetailViewModel::class.java]


        val llm = LinearLayoutManager(context)
        getBinding().tracklistView.layoutManager = llm

        getBinding().titleTextCarmode.text = title

        // For playlists the title also serves as the playlist name passed to the view model. The
        // songs arrive later through mSongsList.
        if (queryType == QueryType.PLAYLIST_DATA) {
            playlistViewModel?.getPlaylistData(title)
            // Observing with viewLifecycleOwner stops delivery once the fragment's view is
            // destroyed, so showSongs is not called for a view that is gone.
            playlistViewModel?.mSongsList?.observe(viewLifecycleOwner) { list: ArrayList<Any> ->
                forwardPlaylistSongs(this, ArrayList(list.filterIsInstance<MusicSongsList>()))
            }
        } else {

            // The fetch is skipped when the fragment has no activity, because it needs one. The
            // observer below is registered in either case.
            activity?.let { activity ->
                commonDetailViewModel?.fetchCommonSongsData(
                    activity,
                    QuerySelection.titleNotEmpty,
                    QueryProjection.trackProjection,
                    queryType,
                    "",
                    0,
                    ""
                )
            }

            commonDetailViewModel?.commonSongsList?.observe(viewLifecycleOwner) { list: ArrayList<Any> ->
                forwardCommonSongs(this, ArrayList(list.filterIsInstance<MusicSongsList>()))
            }
        }

    }


    companion object {
        /**
         * Both forwarders end in showSongs. Entries that are not MusicSongsList have already been
         * dropped by the caller's filterIsInstance.
         */
        fun forwardPlaylistSongs(f: LoadCarSearchDataFrag, list: ArrayList<MusicSongsList>) {
            f.showSongs(list)
        }

        fun forwardCommonSongs(f: LoadCarSearchDataFrag, list: ArrayList<MusicSongsList>) {
            f.showSongs(list)
        }
    }

    /**
     * Grows songIds by one per song, copying the whole array each time. For example, songIds
     * [3, 7] plus a song with id 9 gives [3, 7, 9]. A null list leaves songIds unchanged.
     */
    fun appendSongIds(songs: ArrayList<MediaPlaylistDbModelMigrated>?) {
        if (songs == null) return
        for (song in songs) {
            val rowID = song.songId
            songIds = if (songIds == null) {
                longArrayOf(rowID)
            } else {
                val copy = LongArray(songIds!!.size + 1)
                for (j in songIds!!.indices) {
                    copy[j] = songIds!![j]
                }
                copy[songIds!!.size] = rowID
                copy
            }
        }
    }

    /**
     * The id argument is not read. The song is looked up in songlist by position.
     */
    override fun onCarmodeItemClick(id: Long?, position: Int) {
        val service = MusicUtils.service
        // If the service's current audio id equals queryId, the tap only toggles play and pause
        // and leaves the queue alone.
        if (innerAdapter != null && service != null && (service.getAudioId() == queryId)) {
            ableDisableButtons()
        } else {
            // The queue is asked to play position only when position lies between 0 and the queue
            // length, both ends included. For example, with a queue of 3, positions 0 to 3 pass.
            if (service != null && position >= 0 && service.getQueueLength() >= position) {
                service.playQueueItem(position)
            }
            // If position is past the end of songlist, get throws and the exception is swallowed.
            // The tap then only moves the highlight below.
            try {
                val songList = this.songlist?.get(position)
                if (songList != null) {
                    val songId = songList.id
                    val artist = songList.artist
                    val songTitle = songList.title
                    val albumId = songList.albumId
                    // Only songs with id, artist, title and album id are handed to the player,
                    // with the file, album and length of the row.
                    if (songId != null && artist != null && songTitle != null && albumId != null) {
                        val song = MusicSongsList(
                            songId, artist, songList.album, songTitle, songList.filePath, albumId, null, null, songList.duration
                        )
                        // The tapped song is handed to the player as a one-item list, starting at
                        // index 0.
                        MusicUtils.playAll(activity, listOf(song), 0)
                    }
                }
            } catch (e: Exception) {
            }

        }
        // This runs on every path, so the highlighted row follows the tapped position even when
        // the tap only toggled play and pause.
        if (innerAdapter != null) {
            innerAdapter?.currentPlayIndex = position
            innerAdapter?.notifyDataSetChanged()
        }
    }

    fun initAdapter(list: List<MusicSongsList>) {

        songlist = list
        // The hosting activity must be a CardModeScreenActivity. Any other host, or no host, makes
        // this cast throw.
        val act = activity as CardModeScreenActivity
        innerAdapter = carmodeSearchInnerAdapter(list, act, this)
        getBinding().tracklistView.adapter = innerAdapter

    }


    /**
     * For an empty list, the list and the empty text keep whatever visibility they had, but the
     * adapter still receives the empty data. Only a null list switches to the empty text.
     */
    fun showSongs(list: List<MusicSongsList>?) {
        if (list != null) {
            if (list.isNotEmpty()) {
                getBinding().tracklistView.visibility = View.VISIBLE
                getBinding().zrpText.visibility = View.GONE
            }
            if (innerAdapter == null) {
                initAdapter(list)
            } else {
                songlist = list
                innerAdapter?.updateData(list)
            }
            appendSongIds(riod)
        } else {
            getBinding().zrpText.visibility = View.VISIBLE
            getBinding().tracklistView.visibility = View.GONE
        }
    }


    /**
     * Does nothing when no service is bound. Errors from the service are logged, not rethrown.
     */
    private fun ableDisableButtons() {
        if (MusicUtils.service == null) return
        try {
            if (MusicUtils.service?.isPlaying() == true) {
                MusicUtils.service?.pause()
            } else {
                MusicUtils.service?.play()
            }
        } catch (e: Exception) {
            Log.d("Exception ", e.toString())
        }
    }
}
