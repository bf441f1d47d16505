/*
 * Shows a car-mode song list in a RecyclerView and drives playback through the shared
 * MusicUtils.service. The list comes from songs handed in through setSongs, else from the
 * service's queue, else from the MusicViewModel, whose allSongsLists LiveData rebuilds the adapter
 * on each emission. A tap either toggles play/pause for the current track or plays the queue item
 * at that position, then marks the row as current. A receiver registered in onStart and removed in
 * onStop redraws the rows when playback state or track metadata changes.
 */
package com.ixrovel.carmode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.R
import com.ixrovel.intrface.CarmodeItemClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.MusicViewModel
import com.ixrovel.themelib.RateUs
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.dbstorage.MusicSongsList

class CarPlaylistFragment : Fragment(), CarmodeItemClickListener {

    lateinit var recyclerView: RecyclerView
    var serviceToken: MusicUtils.ServiceToken? = null
    private var viewModel: MusicViewModel? = null
    private var adapter: carmodeSearchDataAdapter? = null
    private var songs: List<MusicSongsList>? = null

    /**
     * Both actions only redraw the existing adapter. Metadata changes are ignored while the
     * service is unbound, but play-state changes always redraw.
     */
    private val musicReceiver = object :BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.android.music.metachanged" -> if(MusicUtils.service!=null) adapter?.notifyDataSetChanged()
                "com.android.music.playstatechanged" -> notifyAdapterChanged()
            }
        }
    }

    private fun notifyAdapterChanged() { adapter?.notifyDataSetChanged() }

    /**
     * A tapped id equal to the playing audio id toggles playback. Otherwise the queue item plays
     * only when position is inside the queue, so a queue of 5 ignores position 5. The row is
     * marked current either way.
     */
    override fun onCarmodeItemClick(id: Long?,position: Int) {
        val music = MusicUtils.service
        if (adapter != null && music?.getAudioId() == id) {
            togglePlayback()
        } else {
            if (music != null && music.getQueueLength() > position) music.playQueueItem(position)
        }
        adapter?.setCurrentPlayIndex(position)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Chooses pause or play from isPlaying. Any exception from the service is logged and dropped,
     * so a tap cannot crash the fragment.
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
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeUtils.setLanguage(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_playlist_carmode, container, false)
    }

    /**
     * serviceToken is public and assigned from outside, so unbinding happens only if a caller set
     * it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (serviceToken != null) {
            MusicUtils.unbindFromService(serviceToken!!)
        }
    }

    /**
     * Registration here and removal in onStop keep broadcasts limited to when the fragment is
     * started. The pair must stay balanced, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("com.android.music.playstatechanged")
        filter.addAction("com.android.music.metachanged")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context?.registerReceiver(musicReceiver, IntentFilter(filter), Context.RECEIVER_EXPORTED)
        } else {
            context?.registerReceiver(musicReceiver, IntentFilter(filter))
        }
    }

    override fun onStop() {
        super.onStop()
        if(musicReceiver!=null)
        context?.unregisterReceiver(musicReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.tracklistView2)
        viewModel = ViewModelProvider(this).get(MusicViewModel::class.java)

        // Each emission builds a new adapter and replaces whatever list loadSongs showed earlier.
        viewModel?.allSongsLists?.observe(viewLifecycleOwner) { datalist ->
            // Display the loaded songs
            displaySongs(datalist.filterIsInstance<MusicSongsList>())
        }


        // Back button
        view.findViewById<View>(R.id.close_btm_layout_delete_duration).setOnClickListener {
            activity?.onBackPressed()
        }

        // adjustLayoutHeight reads the fragment's view, so it must run after the view exists.
        loadSongs()
        adjustLayoutHeight()
    }

    /**
     * Picks the source in this order: list from setSongs, then the service queue, then a
     * view-model fetch.
     */
    private fun loadSongs() {
        if (songs != null) {
            displaySongs(songs)
            return
        }


        // Songs not provided: take the service's list or fetch all songs
        if (MusicUtils.service != null) {
            val allsongs = MusicUtils.service!!.getQueue()
            songs = allsongs
            displaySongs(songs)
        } else {
            activity?.let {
                // The fetched list is not returned here. It arrives through the allSongsLists
                // observer.
                viewModel?.fetchAllSongsData(it, CardModeScreenActivity.sortOrder, null)
            }
        }

    }

    private fun displaySongs(list: List<MusicSongsList>?) {
        setupAdapter(list)
    }

    /**
     * Each call builds a fresh adapter, so any current play index is lost. The host must be a
     * CardModeScreenActivity or the cast throws ClassCastException. The RateUs flag is true only
     * for a non-null, non-empty list.
     */
    fun setupAdapter(list: List<MusicSongsList>?) {
        adapter = carmodeSearchDataAdapter(list, activity as CardModeScreenActivity,this)
        recyclerView.adapter = adapter
        val manager = LinearLayoutManager(context)
        recyclerView.layoutManager = manager
        RateUs.User_IS_HAPPY_FLAG = (list != null && list.size > 0)
    }

    fun adjustLayoutHeight() {
        val displaymetrics = DisplayMetrics()
        this.activity?.windowManager?.defaultDisplay?.getMetrics(displaymetrics)
        val height = displaymetrics.heightPixels
        val layoutHeight = view?.findViewById<LinearLayout>(R.id.layout_lin_height)
        // The list height is 70% of the display height, for example 2000 px gives 1400 px. New
        // params replace any margins or weight set in the layout.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (height * 0.7f).toInt())
        layoutHeight?.layoutParams = params
    }

    /**
     * Takes effect only if called before onViewCreated runs loadSongs.
     */
    fun setSongs(list: List<MusicSongsList>?) {
        this.songs = list
    }
}
