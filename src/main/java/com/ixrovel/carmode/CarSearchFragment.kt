/*
 * Runs a car-mode search for the text given to the constructor and lists the results. onCreate
 * obtains the SearchViewmodel. onViewCreated starts getAllFilterData and observes filterSongs,
 * building a new adapter for each non-null result and showing "Nothing found" when the result is
 * empty. Tapping a song toggles playback of that track or starts a one-song list. The album, song
 * and artist callbacks pass the id and name to the host CardModeScreenActivity's
 * showSearchResults, each with its own query type.
 */
package com.ixrovel.carmode

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixrovel.databinding.NewFragmentMusicSearchBinding
import com.ixrovel.intrface.CarmodeItemClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.fragment.searchmusic.SearchAdapterItemListener
import com.ixrovel.music.fragment.searchmusic.SearchItem
import com.ixrovel.music.fragment.searchmusic.SearchViewmodel
import com.ixrovel.music.fragment.searchmusic.newCarmodeSearchListAdapter
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.ixrovel.utils.MusicModuleUtills
import query.QueryType

class CarSearchFragment(private val  searchText: String) : Fragment(), SearchAdapterItemListener,
    CarmodeItemClickListener {
    private var viewModel: SearchViewmodel? = null
    private var adapter: newCarmodeSearchListAdapter? = null
    lateinit var binding: NewFragmentMusicSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SearchViewmodel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = NewFragmentMusicSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        viewModel?.getAllFilterData(searchText)
        // Null emissions are skipped, so the previous list and empty-text state stay on screen.
        viewModel?.filterSongs?.observe(viewLifecycleOwner) { items ->
            if (items != null) {
                hideEmptyView()
                val searchAdapter = newCarmodeSearchListAdapter(
                    context, null, items, this
                )
                // Starting at -1 means no row is highlighted until the user taps one.
                searchAdapter.setCurrentPlayIndex(-1)
                adapter = searchAdapter
                binding.recyclerView.adapter = adapter
                // The empty text is hidden first and shown again only for a zero-size result.
                if (items.size <= 0) {
                    showEmptyView()
                }
            }
        }

    }

    /**
     * Flips between pause and play from isPlaying. Exceptions from the service are logged and not
     * rethrown.
     */
    private fun togglePlayback() {
        try {
            if (MusicUtils.service != null) {
                if (MusicUtils.service!!.isPlaying()) {
                    MusicUtils.service!!.pause()
                } else {
                    MusicUtils.service!!.play()
                }
            }
        } catch (ex: Exception) {
            Log.d("Exception ", ex.toString())
        }
    }

    override fun onCarmodeItemClick(id: Long?,position: Int) {

    }

    private fun setupClickListeners() {
        binding.closeIcon.setOnClickListener { activity?.onBackPressed() }
    }

    fun hideEmptyView() {
    binding.emptyText.visibility = View.GONE
}

    fun showEmptyView() {
        binding.emptyText.text = "Nothing found"
        binding.emptyText.visibility = View.VISIBLE
    }


    /**
     * The click handler builds a song entry, then either toggles the playing track or plays that
     * one song. It marks the tapped row as current.
     */
    override fun onItemClicked(item: SearchItem?,position: Int) {

        if (item != null){
            val songId = item.songId
            val artistName = item.artistName
            val songName = item.songName
            val albumId = item.albumId

            // A song entry is built only when the id, artist, name and album id are all present.
            // Its file, album and length come from the song's own row.
            val data: MusicSongsList?  = if(songId !=null) {
                if(artistName!=null && songName!=null && albumId!=null) {
                    // getSongFromId may return null, and then the album, file path and duration
                    // passed below are null.
                    val song = MusicUtils.getSongFromId(requireContext(), songId)
                    MusicSongsList(
                        songId,
                        artistName,
                        song?.album,
                        songName,
                        song?.filePath,
                        albumId,
                        null,
                        null,
                        song?.duration
                    )
                } else null
            } else null
            // When the adapter exists and an entry was built, a tap on the playing id toggles
            // playback. Otherwise playAll receives a one-element list that holds data, which may
            // be null.
            if (adapter !=null && data !=null) {
                if (MusicUtils.service?.getAudioId() == songId)
                    togglePlayback()
                else {
                    MusicUtils.playAll(context, listOf(data), 0, false)
                }
            }
            else MusicUtils.playAll(context, listOf(
                data
            ), 0, false)

            // The tapped row is highlighted and redrawn even when nothing new started playing.
            adapter?.apply {
                setCurrentPlayIndex(position)
                notifyDataSetChanged()
            }
        }

    }

    /**
     * The id is stored as text, and a null id becomes "null". The host then shows ARTISTS_DATA
     * results. The cast throws if the host is not a CardModeScreenActivity.
     */
    override fun onAlbumClicked(id: Long?, name: String?) {
        MusicModuleUtills.selection = id.toString()
        (activity as CardModeScreenActivity).apply {
            showSearchResults(id,name, QueryType.ARTISTS_DATA)
        }
    }

    override fun onSongClicked(id: Long?, name: String?) {
        // The id is stored as text in sortOrder, not in selection, before the ALBUMS_DATA results
        // are shown.
        MusicModuleUtills.sortOrder = id.toString()
        (activity as CardModeScreenActivity).apply {
            showSearchResults(id,name, QueryType.ALBUMS_DATA)
        }
    }

    /**
     * No shared MusicModuleUtills field is set here. The position argument is unused, and the host
     * shows PLAYLIST_DATA results.
     */
    override fun onArtistClicked(id: Long?,name :String?,position : Int) {
        (activity as CardModeScreenActivity).apply {
           showSearchResults(id,name, QueryType.PLAYLIST_DATA)
        }
    }

}
