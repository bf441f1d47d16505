/*
 * Lets the user pick several songs or playlists and act on all of them at once. onCreate reduces
 * coming_from to "song" or "playlist", hides the buttons that do not apply, and loads the list
 * through MusicViewModel. SelectAdapter holds the selection in selectedItem, and each tap comes
 * back through onItemTransitionClick to recount the title and the select-all box. Every action
 * copies the selection, carries it out, sets RESULT_OK and finishes. For add to playlist, a bottom
 * sheet's adapter calls back addSongsToPlaylist.
 */
package com.ixrovel.music.fragment.commonSelectFragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixrovel.R
import com.ixrovel.activity.removePlaylistFromDatabase
import com.ixrovel.intrface.RecyclerItemTransitionClickListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.playlist.Playlist
import com.ixrovel.music.playlist.PlaylistLoader
import com.ixrovel.themelib.MusicViewModel
import com.ixrovel.themelib.com.rocks.music.fragment.commonSelectFragment.SelectAdapter
import com.ixrovel.themelib.com.rocks.music.playlist.BottomPlaylistAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Multi-select screen over the songs ("coming_from" = "song", from the now-playing sheet) or the
 * user's playlists ("playlist", from the playlists tab). Songs can be played or added to a
 * playlist; playlists can be deleted. RESULT_OK tells the opener that something changed.
 */
class SelectActivity : AppCompatActivity(), RecyclerItemTransitionClickListener {

    private var comingFrom = "song"
    private var adapter: SelectAdapter? = null
    /**
     * showItems replaces this reference with each new list; select-all and the title count read
     * from it.
     */
    private var items = ArrayList<Any?>()
    private var title: TextView? = null
    private var selectAll: CheckBox? = null
    private var emptyView: TextView? = null
    private var playlistSheet: BottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_music)
        comingFrom = intent.getStringExtra("coming_from") ?: "song"
        // Any other value, such as an absent or unknown extra, is treated as "song".
        if (comingFrom != "playlist") comingFrom = "song"

        title = findViewById(R.id.selectTitle)
        selectAll = findViewById(R.id.selectAll)
        emptyView = findViewById(R.id.selectEmpty)
        val list = findViewById<RecyclerView>(R.id.selectList)
        list.layoutManager = LinearLayoutManager(this)
        // The adapter starts with the empty list; data arrives later through showItems and
        // swapCursor.
        adapter = SelectAdapter(this, this, comingFrom, items, this)
        list.adapter = adapter

        findViewById<ImageView>(R.id.selectBack).setOnClickListener { finish() }
        selectAll?.setOnClickListener { onSelectAll() }
        val play = findViewById<TextView>(R.id.selectPlay)
        val addToPlaylist = findViewById<TextView>(R.id.selectAddToPlaylist)
        val delete = findViewById<TextView>(R.id.selectDelete)
        if (comingFrom == "playlist") {
            play.visibility = View.GONE
            addToPlaylist.visibility = View.GONE
            delete.setOnClickListener { deleteSelectedPlaylists() }
        } else {
            delete.visibility = View.GONE
            play.setOnClickListener { playSelected() }
            addToPlaylist.setOnClickListener { showPlaylistSheet() }
        }
        loadItems()
    }

    private fun loadItems() {
        val model = ViewModelProvider(this).get(MusicViewModel::class.java)
        if (comingFrom == "playlist") {
            // Nulls and playlists with negative ids, such as the -5 favourites entry, are dropped,
            // so they cannot be selected for deletion.
            model.allplaylistData.observe(this) { showItems(ArrayList<Any?>(it.filterNotNull().filter { p -> p.id >= 0 })) }
            model.fetchAllplaylistData(false)
        } else {
            // The song list is used as delivered; null entries stay in the list, but select-all
            // and the count skip them.
            model.allSongsLists.observe(this) { showItems(it) }
            model.fetchAllSongsData(this, null, null)
        }
    }

    private fun showItems(list: ArrayList<Any?>) {
        items = list
        // The selection is cleared on every new list, so entries from an earlier emission cannot
        // stay selected.
        adapter?.selectedItem?.clear()
        adapter?.swapCursor(list)
        adapter?.notifyDataSetChanged()
        emptyView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        updateTitle()
    }

    private fun onSelectAll() {
        val a = adapter ?: return
        a.selectedItem.clear()
        // Unchecking leaves the selection empty; checking selects every non-null item.
        if (selectAll?.isChecked == true) {
            items.forEach { if (it != null) a.selectedItem.add(it) }
        }
        a.notifyDataSetChanged()
        updateTitle()
    }

    override fun onItemTransitionClick(position: Int, imageView: ImageView?) {
        updateTitle()
    }

    private fun updateTitle() {
        val count = adapter?.selectedItem?.size ?: 0
        title?.text = "$count selected"
        // The box is checked only when every non-null item is selected; an empty list leaves it
        // unchecked, because count must be above 0.
        selectAll?.isChecked = count > 0 && count == items.count { it != null }
    }

    /**
     * Returns a copy, so later changes to the adapter's selection do not alter the list being
     * acted on; returns null after the toast when nothing is selected.
     */
    private fun selectedOrToast(): ArrayList<Any>? {
        val selected = adapter?.selectedItem
        if (selected.isNullOrEmpty()) {
            Toast.makeText(this, "Nothing selected", Toast.LENGTH_SHORT).show()
            return null
        }
        return ArrayList(selected)
    }

    private fun playSelected() {
        val songs = selectedOrToast() ?: return
        // Playback starts at index 0 of the selection, in the order the items were selected.
        MusicUtils.playAll(this, songs, 0)
        setResult(RESULT_OK)
        finish()
    }

    private fun showPlaylistSheet() {
        // The selection is checked first, so an empty selection shows the toast and no sheet is
        // opened.
        selectedOrToast() ?: return
        lifecycleScope.launch {
            // Playlists load on the IO dispatcher; the -5 favourites entry and all non-negative
            // ids are kept, and entries that are not Playlist objects are dropped.
            val playlists = withContext(Dispatchers.IO) {
                (PlaylistLoader.getPlaylists(this@SelectActivity, true) ?: emptyList<Any>())
                    .filterIsInstance<Playlist>().filter { it.id == -5L || it.id >= 0 }
            }
            val sheet = BottomSheetDialog(this@SelectActivity)
            val list = RecyclerView(this@SelectActivity)
            list.layoutManager = LinearLayoutManager(this@SelectActivity)
            // The adapter gets this activity, which it calls back through addSongsToPlaylist, and
            // a copy of the selected items.
            list.adapter = BottomPlaylistAdapter(
                this@SelectActivity, null, null, ArrayList(playlists), this@SelectActivity,
                ArrayList<Any?>(adapter?.selectedItem ?: emptyList())
            )
            sheet.setContentView(list)
            playlistSheet = sheet
            sheet.show()
        }
    }

    /**
     * Called by BottomPlaylistAdapter when a playlist of the sheet is picked: adds the selected
     * songs to it (favourites by their stored name) and closes the screen.
     */
    fun addSongsToPlaylist(playlist: Playlist) {
        // Returns when there is no adapter; the copy keeps the songs fixed while the write runs.
        val songs = ArrayList<Any>(adapter?.selectedItem ?: return)
        val name = if (playlist.id == -5L) MusicUtils.FAVOURITE_PLAYLIST_NAME else playlist.name
        // The write runs on IO; dismissing, the toast and finishing then run back on the main
        // thread of lifecycleScope.
        lifecycleScope.launch {
            val added = withContext(Dispatchers.IO) {
                MusicUtils.addToPlaylist(this@SelectActivity, name, songs)
            }
            playlistSheet?.dismiss()
            Toast.makeText(this@SelectActivity, "$added added to ${playlist.name}", Toast.LENGTH_SHORT).show()
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun deleteSelectedPlaylists() {
        val selected = selectedOrToast() ?: return
        // Playlists are removed by name; selected entries that are not Playlist objects are
        // ignored.
        selected.filterIsInstance<Playlist>().forEach { removePlaylistFromDatabase(it.name, this) }
        setResult(RESULT_OK)
        finish()
    }
}
