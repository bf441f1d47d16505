/*
 * Lets the user pick several items of one kind (playlists, videos or video folders) and then play,
 * queue, share, add to a playlist, remove or delete them. onCreate turns intent extras into
 * sourceType and mode flags, and then starts one view-model path. That path's LiveData observers
 * refill allItems and pass it through updateList into SelectVideoAdapter. Search filters a copy of
 * allItems on a background coroutine and hands the result back on the main thread. The selection
 * lives in the adapter's getSelectedItem list: refreshSelectionUi reads it, and the refresh
 * methods clear it and reload the data after every action. sourceType has to be final before
 * setupRecyclerView and setupClickListeners run, because both branch on it.
 */
package com.ixrovel.music.selectSection

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.player.model.VideoFolderinfo
import com.velvodor.player.services.BackgroundPlayService
import com.ixrovel.intrface.RecyclerItemTransitionClickListener
import com.ixrovel.music.databinding.FragmentSelectVideoBinding
import com.ixrovel.music.fragments.VideoFolderViewModel
import com.ixrovel.music.fragments.VideolistViewModel
import com.ixrovel.music.utils.SelectionUtils
import com.ixrovel.music.videoplaylist.PlaylistAddCallback
import com.ixrovel.music.videoplaylist.PlaylistDbModel
import com.ixrovel.music.videoplaylist.VideoAddToPlaylistBottomSheetDialog
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase
import com.ixrovel.music.videoplaylist.VideoPlaylistUtils
import com.ixrovel.music.videoplaylist.VideoPlaylistViewModal
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.BaseActivityParent
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.R
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.video.VideoFileInfo
import com.ixrovel.utils.CustomComparatorFolder
import com.ixrovel.utils.FiolderNameComparator
import com.sdsmdg.harjot.crollerTest.utilities.Utils
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.Locale

/**
 * The activity is also the row click listener and the PlaylistAddCallback that receives results
 * from VideoAddToPlaylistBottomSheetDialog.
 */
class SelectVideoActivity : BaseActivityParent(), RecyclerItemTransitionClickListener,PlaylistAddCallback {

    /**
     * Non-null only while the playlist popup is open; showPopupMenu checks it so that a second
     * menu is not stacked on top.
     */
    private var popupMenu: PopupMenu? = null

    /**
     * Holds the current search text, or null while the box is empty; the refresh methods reset it
     * to null.
     */
    private var searchQuery: String? = null

    /**
     * Set in onCreate from sourceType; it fills the search hint again after the box has been
     * cleared.
     */
    private var titleText: String? = null

    /**
     * Stays null when sourceType is null, so every adapter?. call here then does nothing.
     */
    private var adapter: SelectVideoAdapter? = null
    private var bucketId: String? = null
    private var folderName: String? = null
    private var folderPath: String? = null
    /**
     * Written only after folders are deleted, as whether the whole list was selected.
     */
    private var isAllSelected = false
    var isLocked = false
    private var allVideos = false
    /**
     * When true, refreshSelectionUi shows btnDone instead of the bottom action bar.
     */
    private var isFromPlaylist = false
    private var isFromFavourites = false
    /**
     * Set when the activity is opened from now-playing; the video list is then read from
     * BackgroundPlayService, not from a view model.
     */
    private var isNowPlaying = false
    private var showPlaylist = false
    private var sourceType: String? = null
    /**
     * While this dialog is showing, playlistObserver ignores updates. Its outcome arrives in
     * onResult.
     */
    private var playlistDialog: VideoAddToPlaylistBottomSheetDialog? = null
    private var folderViewModel: VideoFolderViewModel? = null
    private var playlistViewModel: VideoPlaylistViewModal? = null
    private var videoListViewModel: VideolistViewModel? = null
    /**
     * Inflated on first access; onCreate passes its root to setContentView before anything else
     * reads it.
     */
    private val binding: FragmentSelectVideoBinding by lazy {
        FragmentSelectVideoBinding.inflate(
            layoutInflater
        )
    }
    /**
     * The full, unfiltered item list for the current source. Search results are built from a copy
     * of it, and select-all compares against it.
     */
    private var allItems = ArrayList<Any>()
    private var folderList = ArrayList<Any>()
    private var playlistName: String = ""
    /**
     * The running search filter. A new query cancels it so that an older, slower filter cannot
     * overwrite newer results.
     */
    private var filterJob: Job? = null
    private fun observeFolders() {
        folderViewModel?.getVideoFolder(true)?.observe(this@SelectVideoActivity, folderObserver)
    }
    /**
     * Returns early only when the activity is both destroyed and finishing. The preference read
     * and the sort then run on an IO coroutine.
     */
    private val folderObserver = Observer<List<VideoFolderinfo>?> { list ->
        if (isDestroyed && isFinishing) return@Observer
        CoroutineScope(Dispatchers.IO).launch {
            // The last argument passed here is 2, which selects the name-comparator order in the
            // when below.
            val sortOrderPreference =
                AppThemePrefrences.GetIntSharedPreference(this@SelectVideoActivity,
                    "VIDEO_FOLDER_SORT_BY",2)
            // 0 and 1 use CustomComparatorFolder in forward or reversed order, 2 and 3 use
            // FiolderNameComparator the same way; any other stored value leaves the list unsorted.
            if (list != null && list.isNotEmpty()) {
                when (sortOrderPreference) {
                    0 -> {
                        Collections.sort(list, CustomComparatorFolder())
                    }
                    1 -> {
                        Collections.sort(list, CustomComparatorFolder())
                        Collections.reverse(list)
                    }
                    2 -> {
                        Collections.sort(list, FiolderNameComparator())
                    }
                    3 -> {
                        Collections.sort(list, FiolderNameComparator())
                        Collections.reverse(list)
                    }
                }
            }
            // The list is sorted on this background thread. allItems and the adapter are updated
            // on the main thread below.

            if (ThemeUtils.getActivityIsAlive(this@SelectVideoActivity)) {
                // The sorted list is pushed back into the view model only while ThemeUtils reports
                // the activity as alive.
                folderViewModel?.setData(list)
            }
            withContext(Dispatchers.Main) {
                allItems.clear()
                // A null list becomes empty here, so updateList then shows the empty view.
                allItems.addAll(list?.toList() ?: emptyList())
                updateList(allItems)
            }
        }

    }
    /**
     * A synthetic entry for favourites. It always goes first in the playlist list, and
     * refreshSelectionUi compares the selection against this instance.
     */
    private val favouritesModel = PlaylistDbModel()
    private fun observePlaylists() {
        playlistViewModel?.getPlaylists()?.observe(this, playlistObserver)
    }
    /**
     * Skipped while the add-to-playlist dialog is open, so the list does not reload under it.
     * Otherwise favourites is put first; for example, two stored playlists give allItems three
     * rows.
     */
    private val playlistObserver = Observer<List<Any>> { list ->
        if (playlistDialog?.isShowing == true) {
            return@Observer
        }
        // The name comes from a string resource, so it follows the device language.
        favouritesModel.setPlaylistName(getString(R.string.favourites))
        if (list != null) {
            allItems.clear()
            allItems.add(favouritesModel)
            allItems.addAll(list)
            updateList(allItems)
        }

    }
    /**
     * Any non-null list, even an empty one, replaces allItems. An empty list therefore switches
     * the screen to the empty view.
     */
    private val videoObserver = Observer<List<Any>?> { list ->

        if(list!=null)
        {
            allItems.clear()
            allItems.addAll(list)
            updateList(allItems)
        }
    }
    /**
     * Non-empty lists go straight to the adapter and to folderList without changing allItems; null
     * or empty lists are ignored.
     */
    private val listObserver = Observer<List<Any>?> { list ->
        if(list!=null && list.isNotEmpty()) {
            this.folderList = list as ArrayList<Any>
            adapter?.setItems(list)
        }
    }
    /**
     * Keeps the last playlists shown in the popup. If a later read is empty, the previous entries
     * are shown again.
     */
    private var menuPlaylists: List<Any> = emptyList()
    /**
     * The adapter is handed allItems. If sourceType is null no adapter is made and the list stays
     * blank.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = sourceType?.let { SelectVideoAdapter(this, this, it,isFromPlaylist,allItems,this) }
        binding.recyclerView.adapter = adapter
    }
    private fun handleSearch() {
        // True while the box holds text, so that a tap on the icon acts as "clear" instead of
        // "search".
        var isSearchClicked = false
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            // Fires on every edit. Non-empty text shows the cross icon; empty text restores the
            // search icon and label and filters with a null query, which shows the full list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    isSearchClicked = true
                    this@SelectVideoActivity.searchQuery = s.toString()
                    binding.searchIcon.setImageResource(R.drawable.cross_dark_ic)
                    binding.searchIcon.visibility = View.VISIBLE
                    binding.searchLabel.visibility = View.GONE
                } else {
                    isSearchClicked = false
                    this@SelectVideoActivity.searchQuery = null
                    this@SelectVideoActivity.binding.searchIcon.setImageResource(com.ixrovel.R.drawable.search_image)
                    this@SelectVideoActivity.binding.searchIcon.visibility = View.INVISIBLE
                    this@SelectVideoActivity.binding.searchLabel.visibility = View.VISIBLE
                    try {
                        this@SelectVideoActivity.binding.searchEditText.hint = "Search $titleText"
                    } catch (e: IndexOutOfBoundsException) {
                        Log.d("SearchView",
                            "Error setting hint $e")
                    }
                }
                // Reads the field just set above, so an empty box passes null and a typed box
                // passes its text.
                filterLocalList(searchQuery)
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Clearing filters with "" first. The setText that follows fires onTextChanged with empty
        // text, which cancels that job if it is still running and filters again with null.
        this.binding.searchIcon.setOnClickListener {
            if (!isSearchClicked) {
                this@SelectVideoActivity.binding.searchIcon.setImageResource(com.ixrovel.R.drawable.search_image)
            } else {
                filterLocalList("")
                this.binding.searchEditText.setText("")
            }
        }
    }
    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener { finish() }
        binding.selectAllCheckbox.setOnClickListener { onSelectAllClick() }
        // sourceType values other than these three leave the action buttons without click
        // handlers.
        when (sourceType) {
            "playlist" -> setupPlaylistClicks()
            "video" -> setupVideoClicks()
            "folder" -> setupFolderClicks()
        }
    }
    private fun initExtraViews() {
    }
    /**
     * Checking the box selects every item in allItems, including items hidden by the current
     * search; unchecking it empties the selection.
     */
    private fun onSelectAllClick() {
        if (binding.selectAllCheckbox.isChecked) {
            adapter?.selectAll = true
            adapter?.getSelectedItem()?.clear()
            adapter?.getSelectedItem()?.addAll(allItems)
        } else {
            adapter?.selectAll = false
            adapter?.getSelectedItem()?.clear()

        }
        adapter?.notifyDataSetChanged()
        refreshSelectionUi()
    }
    private fun setupPlaylistClicks() {
        binding.btnPlay.setOnClickListener { onPlaylistPlayClick(it) }
        binding.btnAddToQueue.setOnClickListener { onPlaylistQueueClick(it) }
        binding.btnAddToPlaylist.setOnClickListener { onPlaylistAddClick(it) }
        binding.btnMore.setOnClickListener { onPlaylistMenuClick(it) }
        binding.btnDelete.setOnClickListener { onPlaylistsDeleteClick(it) }
    }
    private fun setupFolderClicks() {
        // One fetcher is shared by the four folder actions that turn the selected folders into
        // their videos.
        val folderVideoFetcher = FolderVideoFetcher(this, true)
        binding.btnPlay.setOnClickListener { onFolderPlayClick(folderVideoFetcher, it) }
        binding.btnAddToQueue.setOnClickListener { onFolderPlayAllClick(folderVideoFetcher, it) }
        binding.btnAddToPlaylist.setOnClickListener { onFolderAddToPlaylistClick(folderVideoFetcher, it) }
        binding.btnMore.setOnClickListener { onFolderMoreActionClick(folderVideoFetcher, it) }
        binding.btnDelete.setOnClickListener { onFolderSelectionAction(it) }
    }
    /**
     * In folder mode btnDelete deletes the folders themselves. Only VideoFolderinfo items with a
     * non-null folderPath are passed on; everything else is skipped.
     */
    private fun onFolderSelectionAction(it: View) {
        val selected = adapter?.getSelectedItem()
        if (selected != null && selected.isNotEmpty()) {
            val folderPaths = ArrayList<String>().also { paths ->
                selected.forEach { item ->
                    (item as? VideoFolderinfo)?.folderPath?.let { path -> paths.add(path) }
                }
            }
            VideoFolderHelper.deleteFolders(
                this@SelectVideoActivity,
                folderPaths
            )
            // No list refresh follows here, so the deleted folders stay on screen until a later
            // refresh.
            isAllSelected = selected.size == allItems.size

        } else {
            Toasty.error(this, getString(R.string.video_list_empty)).show()
        }
    }
    /**
     * In video mode btnMore shares, btnDelete deletes video files and btnRemove removes videos
     * from the current playlist or favourites.
     */
    private fun setupVideoClicks() {
        binding.btnPlay.setOnClickListener { onPlayNextClick(it) }
        binding.btnAddToQueue.setOnClickListener { onAddToQueueClick(it) }
        binding.btnMore.setOnClickListener { onFolderActionClick(it) }
        binding.btnAddToPlaylist.setOnClickListener { onAddSelectedToPlaylist(it) }
        binding.btnDelete.setOnClickListener { onPlayInBackgroundClick(it) }
        binding.btnRemove.setOnClickListener { onVideoDeleteClick(it) }
    }
    /**
     * Here the lambda's it is the dialog's Boolean result, not the clicked view; the list reloads
     * only when the removal is confirmed.
     */
    private fun onVideoDeleteClick(it: View) {
        val videos =
            adapter?.getSelectedItem()?.filterIsInstance<VideoFileInfo>()
        if (videos?.isNotEmpty() == true) {
            VideoPlaylistUtils.showRemoveDialog(this, videos, isFromFavourites, playlistName) {
                if (it)
                    refreshVideoList()
            }
        }else{
            Toasty.error(this, getString(R.string.video_list_empty))
                .show()
        }
    }
    /**
     * Passing true to playVideos is the play-next variant. onAddToQueueClick below passes false
     * for queueing.
     */
    private fun onPlayNextClick(it: View) {
        val selectedVideos =
            adapter?.getSelectedItem()?.filterIsInstance<VideoFileInfo>()
        if (selectedVideos?.isNotEmpty() == true) {
            VideoPlaylistUtils.playVideos(this, selectedVideos, true)
            refreshVideoList()
        } else {
            Toasty.error(this, getString(R.string.video_list_empty)).show()
        }
    }
    private fun onAddToQueueClick(it: View) {
        val selectedVideos =
            adapter?.getSelectedItem()?.filterIsInstance<VideoFileInfo>()
        if (selectedVideos?.isNotEmpty() == true) {
            VideoPlaylistUtils.playVideos(this, selectedVideos, false)
            refreshVideoList()
        } else {
            Toasty.error(this, getString(R.string.video_list_empty)).show()
        }
    }
    /**
     * The dialog gets this activity as its callback, so the result shows up in onResult. The
     * selection is cleared right away by refreshVideoList.
     */
    private fun onAddSelectedToPlaylist(it: View) {
        val videos =
            adapter?.getSelectedItem()?.filterIsInstance<VideoFileInfo>()
        if (videos?.isNotEmpty() == true) {
            playlistDialog = VideoAddToPlaylistBottomSheetDialog(
                this,
                "", videos,
                -1, this
            )
            refreshVideoList()
        } else {
            Toasty.error(this, getString(R.string.video_list_empty)).show()
        }
    }
    /**
     * This backs btnDelete in video mode. In now-playing mode the videos are first taken out of
     * the playback service, then deleteVideos runs and refreshByType reloads the list from its
     * callback.
     */
    private fun onPlayInBackgroundClick(it: View) {
        val videos =
            adapter?.getSelectedItem()?.filterIsInstance<VideoFileInfo>()
        if (videos?.isNotEmpty() == true) {
            if (isNowPlaying) {
                BackgroundPlayService.instance?.removeVideos(videos)
            }
            VideoFolderHelper.deleteVideos(this, videos) {
                refreshByType()
            }
        } else {
            Toasty.error(this, getString(R.string.video_list_empty)).show()
        }
    }
    private fun onFolderActionClick(it: View) {
        val selectedVideos =
            adapter?.getSelectedItem()?.filterIsInstance<VideoFileInfo>()
        if (selectedVideos?.isNotEmpty() == true) {
            VideoFolderHelper.shareVideos(this@SelectVideoActivity,selectedVideos)
            refreshVideoList()
        } else {
            Toasty.error(this, getString(R.string.video_list_empty)).show()
        }
    }
    /**
     * Reloads the list that matches sourceType; other values do nothing.
     */
    private fun refreshByType() {
        when (sourceType)
        {
            "playlist" -> {
                refreshPlaylist()
            }"video" -> {
            refreshVideoList()
        }"folder" -> {
            refreshFolderList()
        }
        }
    }
    /**
     * Folder "more" shares the videos found in the selected folders. Every value the flow emits
     * causes one share and one folder refresh.
     */
    private fun onFolderMoreActionClick(folderVideoFetcher: FolderVideoFetcher, it: View) {
        if(adapter?.getSelectedItem()!=null && adapter?.getSelectedItem()?.isNotEmpty()==true)
        {
            lifecycleScope.launch {
                folderVideoFetcher.fetchVideosFromFolders(adapter?.getSelectedItem())
                    .collect { result ->
                        VideoFolderHelper.shareVideos(this@SelectVideoActivity,result)
                        refreshFolderList()
                    }
            }
        }else{
            Toasty.error(this, getString(R.string.video_list_empty)).show()
        }
    }
    /**
     * The parameter is a FolderVideoFetcher despite its name. Each emitted batch of videos opens a
     * new add-to-playlist dialog.
     */
    private fun onFolderAddToPlaylistClick(folderPaths: FolderVideoFetcher, it: View) {
        if(adapter?.getSelectedItem()!=null && adapter?.getSelectedItem()?.isNotEmpty()==true)
        {
            lifecycleScope.launch {
                folderPaths.fetchVideosFromFolders(adapter?.getSelectedItem())
                    .collect { result ->
                        playlistDialog = VideoAddToPlaylistBottomSheetDialog(
                            this@SelectVideoActivity,
                            "", result,
                            -1, this@SelectVideoActivity
                        )
                    }
            }
        }else{
            Toasty.error(this, getString(R.string.video_list_empty)).show()
        }
    }
    private fun onFolderPlayClick(folderVideoFetcher: FolderVideoFetcher, it: View) {
        playFolderVideos(true, folderVideoFetcher)
    }
    private fun onFolderPlayAllClick(folderVideoFetcher: FolderVideoFetcher, it: View) {
        playFolderVideos(false, folderVideoFetcher)
    }
    /**
     * getAllPlaylistItems expands the selected playlists into their videos. The observer stays
     * attached for the activity's lifetime, and a null emission shows the empty-list error.
     */
    private fun onPlaylistMenuClick(it: View) {
        if (ThemeUtils.getActivityIsAlive(this@SelectVideoActivity)) {
            adapter?.getSelectedItem()?.let { selectedVideos ->
                playlistViewModel?.getAllPlaylistItems(selectedVideos)
                    ?.observe(this@SelectVideoActivity) { videos ->
                        videos?.let {
                            VideoFolderHelper.shareVideos(this, it)
                            refreshPlaylist()
                        } ?: run {
                            Toasty.error(this, getString(R.string.video_list_empty)).show()
                        }
                    }
            }
        }
    }
    /**
     * Deletes the selected playlists by name. The favourites entry is a PlaylistDbModel too, but
     * refreshSelectionUi disables this button whenever it is selected.
     */
    private fun onPlaylistsDeleteClick(it: View) {
        if (ThemeUtils.getActivityIsAlive(this@SelectVideoActivity)) {
            adapter?.getSelectedItem()?.let { selectedPlaylists ->
                val playlistNames = selectedPlaylists.mapNotNull { playlist ->
                    (playlist as? PlaylistDbModel)?.playlistName
                }
                if (playlistNames.isNotEmpty()) {
                    VideoPlaylistDatabase.getDatabase(this@SelectVideoActivity)
                        .videoPlayllistDaoInterface()
                        .deletePlaylists(playlistNames)
                    // The count is the number of names found; for example, two selected playlists
                    // give "2 playlist(s) get deleted successfully."
                    Toasty.success(this@SelectVideoActivity, "${playlistNames.size} playlist(s) get deleted successfully.").show()
                  refreshPlaylist()
                } else {
                    Toasty.error(this@SelectVideoActivity, getString(R.string.video_list_empty)).show()
                }
            }
        }
    }
    private fun onPlaylistAddClick(it: View) {
        if (ThemeUtils.getActivityIsAlive(this@SelectVideoActivity)) {
            adapter?.getSelectedItem()?.let { selectedVideos ->
                playlistViewModel?.getAllPlaylistItems(selectedVideos)
                    ?.observe(this@SelectVideoActivity) { videos ->
                        videos?.let {
                            playlistDialog = VideoAddToPlaylistBottomSheetDialog(
                                this,
                                "", it.filterIsInstance<VideoFileInfo>(),
                                -1, this
                            )
                        } ?: run {
                            Toasty.error(this, getString(R.string.video_list_empty)).show()
                        }
                    }
            }
        }
    }
    private fun onPlaylistQueueClick(it: View) {
        if (ThemeUtils.getActivityIsAlive(this@SelectVideoActivity)) {
            adapter?.getSelectedItem()?.let { selectedVideos ->
                playlistViewModel?.getAllPlaylistItems(selectedVideos)
                    ?.observe(this@SelectVideoActivity) { videos ->
                        videos?.let {
                            VideoPlaylistUtils.playVideos(this, it.filterIsInstance<VideoFileInfo>(), false)
                            refreshPlaylist()
                        } ?: run {
                            Toasty.error(this, getString(R.string.video_list_empty)).show()
                        }
                    }
            }
        }
    }
    /**
     * Same pattern as the queue action, with true for play-next.
     */
    private fun onPlaylistPlayClick(it: View) {
        if (ThemeUtils.getActivityIsAlive(this@SelectVideoActivity)) {
            adapter?.getSelectedItem()?.let { selectedVideos ->
                playlistViewModel?.getAllPlaylistItems(selectedVideos)
                    ?.observe(this@SelectVideoActivity) { videos ->
                        videos?.let {
                            VideoPlaylistUtils.playVideos(this, it.filterIsInstance<VideoFileInfo>(), true)
                            refreshPlaylist()
                        } ?: run {
                            Toasty.error(this, getString(R.string.video_list_empty)).show()
                        }
                    }
            }
        }
    }
    /**
     * runCatching covers only the code that starts the work. Failures inside the launched
     * coroutine happen later and are not caught by it.
     */
    private fun playFolderVideos(playNext: Boolean, fetcher: FolderVideoFetcher) {
        runCatching {
            if(adapter?.getSelectedItem()!=null && adapter?.getSelectedItem()?.isNotEmpty()==true)
            {
                lifecycleScope.launch {
                    fetcher.fetchVideosFromFolders(adapter?.getSelectedItem())
                        .collect { result ->
                            VideoPlaylistUtils.playVideos(this@SelectVideoActivity,result,playNext)
                            refreshFolderList()
                        }
                }
            }else{
                Toasty.error(this, getString(R.string.video_list_empty)).show()
            }
        }
    }
    /**
     * The remote-config check runs on IO, and its result is stored in the inherited
     * isShowAdByRcTime. The ad is requested on the main thread only when that result is true.
     */
    private fun handleBannerAd() {
        CoroutineScope(Dispatchers.IO).launch {
            isShowAdByRcTime = Utils.isShowAdByRcTime(this@SelectVideoActivity, RemotConfigUtils.getRcAdShowTime(this@SelectVideoActivity))
            withContext(Dispatchers.Main) {
                if (!isShowAdByRcTime) {
                    return@withContext
                }
                loadAds(22)
            }
        }
    }
    private fun initFolderViewModel() {
        // ViewModelProviders.of(this) gives a model scoped to this activity, so it survives
        // configuration changes.
        folderViewModel = ViewModelProviders.of(this).get(VideoFolderViewModel::class.java)
        observeFolders()
    }
    /**
     * Two streams are observed: the playlists fill allItems through playlistObserver, and
     * getVideos goes to listObserver.
     */
    private fun initPlaylistViewModel() {
        playlistViewModel = ViewModelProviders.of(this).get(VideoPlaylistViewModal::class.java)
        observePlaylists()
        playlistViewModel?.getVideos()?.observe(this@SelectVideoActivity, listObserver)
    }
    private fun initVideoViewModel() {
        // Now-playing uses a one-time snapshot of the service's list without nulls. If no service
        // instance exists, nothing is loaded.
        if (isNowPlaying) {
            BackgroundPlayService.instance?.let {
                allItems.clear()
                allItems.addAll(it.videoList.filterNotNull())
                updateList(allItems)
            }
        } else {
            // Playlist mode loads either favourites or the named playlist and shows btnRemove, so
            // videos can be taken out of it.
            if (showPlaylist) {
                playlistViewModel = ViewModelProviders.of(this).get(VideoPlaylistViewModal::class.java)
                playlistViewModel?.getVideos()?.observe(this@SelectVideoActivity, listObserver)
                if (isFromFavourites) {
                    playlistViewModel?.getFavVideos()?.observe(this@SelectVideoActivity, videoObserver)
                } else {
                    playlistViewModel?.getPlaylistItems(playlistName)?.observe(this@SelectVideoActivity, videoObserver)
                }
                binding.btnRemove.visibility = View.VISIBLE
            } else {
                videoListViewModel = ViewModelProviders.of(this).get(VideolistViewModel::class.java)
                val path = folderPath
                val id = bucketId
                // With both a bucket id and a path, that folder's videos are loaded. Otherwise all
                // videos under external storage are loaded with allVideos forced to true.
                if (path != null && id != null) {
                    videoListViewModel?.getVideoList(id, path, allVideos, false)
                        ?.observe(this@SelectVideoActivity, videoObserver)
                } else {
                    videoListViewModel?.getVideoList("",
                        Environment.getExternalStorageDirectory().path, true, false)
                        ?.observe(this@SelectVideoActivity, videoObserver)
                }
            }
        }
    }
    /**
     * Clearing the selection and the search before re-observing means the reloaded list starts
     * with nothing selected and nothing filtered. RESULT_OK tells the caller that data may have
     * changed.
     */
    private fun refreshFolderList() {
        adapter?.getSelectedItem()?.clear()
        this.searchQuery = null
        this.binding.searchEditText.setText("")
        Log.d("sort_tag", "folderObserver: refreshFolder ")
        folderViewModel?.getVideoFolder(true)?.observe(this@SelectVideoActivity, folderObserver)
        refreshSelectionUi(true)
        setResult(RESULT_OK)
    }
    /**
     * Works on a copy, so the background filter never reads allItems while the main thread changes
     * it.
     */
    private fun filterLocalList(query: String?) {
        filterJob?.cancel()
        val items = ArrayList(allItems)
        filterJob = CoroutineScope(Dispatchers.Default).launch {
            // A null query or an empty list passes everything through. Otherwise the match is a
            // case-insensitive substring test on the name field for the current source; for
            // example, "Cam" becomes "cam" and matches a file named "My_Camera.mp4".
            val filteredList = when {
                query == null -> items
                items.isEmpty() -> items
                else -> {
                    val lowerCaseQuery = query.lowercase(Locale.ROOT)
                    // Items of the wrong type, or with a null name, fail the test and drop out.
                    items.filter { item ->
                        when (sourceType) {
                            "playlist" -> (item as? PlaylistDbModel)?.playlistName?.lowercase(Locale.ROOT)
                                ?.contains(lowerCaseQuery) ?: false
                            "video" -> (item as? VideoFileInfo)?.file_name?.lowercase(Locale.ROOT)
                                ?.contains(lowerCaseQuery) ?: false
                            "folder" -> (item as? VideoFolderinfo)?.folderName?.lowercase(Locale.ROOT)
                                ?.contains(lowerCaseQuery) ?: false
                            else -> false
                        }
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // The result is copied, so the adapter gets its own list even when a null query
                // returned the unfiltered list itself.
                updateList(ArrayList(filteredList))
            }
        }
    }
    /**
     * A non-empty list is swapped into the adapter and every row is redrawn. An empty list only
     * toggles visibility and leaves the adapter's rows as they were.
     */
    private fun updateList(filteredList: ArrayList<Any>) {
        if (filteredList.isNotEmpty()) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE

            adapter?.let {
                it.swapCursor(filteredList)
                it.notifyDataSetChanged()
            } ?: run {
                // This branch only runs when no adapter exists yet, as in now-playing mode before
                // setupRecyclerView, which then replaces it.
                adapter = sourceType?.let { SelectVideoAdapter(this, this, it,isFromPlaylist,filteredList,this) }
            }
        } else {
            binding.recyclerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }

         val selectedItems =adapter?.getSelectedItem()
        // The select-all box is ticked only when the selection matches allItems in size and
        // content. It is compared with the full list, not the filtered one: with five items all
        // selected and a search showing two, it stays ticked.
        if (selectedItems != null && selectedItems.size==allItems.size && selectedItems.containsAll(allItems)) {
            adapter?.selectAll = true
            binding.selectAllCheckbox.isChecked = true
        } else {
            adapter?.selectAll = false
            binding.selectAllCheckbox.isChecked = false
        }
    }
    /**
     * Same reset as refreshFolderList, for video sources; the reload itself is done by
     * refreshByTypeList.
     */
    private fun refreshVideoList() {
        adapter?.getSelectedItem()?.clear()
        this.searchQuery = null
        this.binding.searchEditText.setText("")
        refreshByTypeList()
        refreshSelectionUi(true)
        setResult(RESULT_OK)
    }
    /**
     * Repeats the loading choice made by initVideoViewModel, but reuses the existing view models.
     * It also hides btnRemove again for the plain folder-video case.
     */
    private fun refreshByTypeList() {
        if (isNowPlaying) {
            BackgroundPlayService.instance?.let {
                allItems.clear()
                allItems.addAll(it.videoList.filterNotNull())
                updateList(allItems)
            }
        } else if (showPlaylist) {
            playlistViewModel?.getVideos()?.observe(this@SelectVideoActivity, listObserver)
            if (isFromFavourites) {
                playlistViewModel?.getFavVideos()?.observe(this@SelectVideoActivity, videoObserver)
            } else {
                playlistViewModel?.getPlaylistItems(playlistName)?.observe(this@SelectVideoActivity, videoObserver)
            }
            binding.btnRemove.visibility = View.VISIBLE
        } else {
            binding.btnRemove.visibility = View.GONE
            val path = folderPath
            val id = bucketId
            if (path != null && id != null) {
                videoListViewModel?.getVideoList(id, path, allVideos, false)?.observe(this@SelectVideoActivity, videoObserver)
            } else {
                videoListViewModel?.getVideoList("", Environment.getExternalStorageDirectory().path, true, false)?.observe(this@SelectVideoActivity, videoObserver)
            }
        }
    }
    /**
     * Re-observes the playlists, which rebuilds allItems with favourites first unless the
     * add-to-playlist dialog is showing.
     */
    private fun refreshPlaylist()
    {
        adapter?.getSelectedItem()?.clear()
        this.searchQuery = null
        this.binding.searchEditText.setText("")
        observePlaylists()
        refreshSelectionUi(true)

        setResult(RESULT_OK)
    }
    /**
     * Used by btnDone when the activity is opened with a playlist name. The selection and the
     * adapter's recentTimes go to the add dialog, and the activity finishes only when the callback
     * reports true.
     */
    private fun onPlaylistActionClick(view: View) {
        VideoPlaylistUtils.showAddVideoDialog(
            this@SelectVideoActivity,
            adapter?.getSelectedItem(),
            isFromFavourites,
            this.playlistName,
            adapter?.recentTimes
        ) {
            if(it)
                finish()
        }
    }
    /**
     * The view models are created here if needed, because the playlist-name mode reaches this
     * without initPlaylistViewModel.
     */
    private fun showPlaylistMenu() {
        if (playlistViewModel == null) {
            playlistViewModel = ViewModelProviders.of(this).get(VideoPlaylistViewModal::class.java)
        }
        if (videoListViewModel == null) {
            videoListViewModel = ViewModelProviders.of(this).get(VideolistViewModel::class.java)
        }
        val playlistsData = playlistViewModel?.getPlaylists() ?: return
        // lateinit lets the observer refer to itself, so it removes itself on its first delivery
        // and acts as a one-time read.
        lateinit var menuObserver: Observer<List<Any>>
        menuObserver = Observer<List<Any>> { list ->
            playlistsData.removeObserver(menuObserver)
            // The playlist currently being edited is left out of the menu
            if (list != null && list.isNotEmpty()) {
                menuPlaylists = list.filter { (it as PlaylistDbModel).playlistName != playlistName }
            }
            // Runs even for an empty list, and then shows the previous menuPlaylists.
            showPopupMenu(binding.allMenu, menuPlaylists)
        }
        playlistsData.observe(this@SelectVideoActivity, menuObserver)
    }
    /**
     * Each playlist is added after the inflated static items, with its row_ID as the item id and
     * its name as the title; onMenuItemSelected dispatches on that id.
     */
    private fun showPopupMenu(view: View, list: List<Any>) {
        if (popupMenu != null) {
            return
        }
        popupMenu = PopupMenu(this, view, Gravity.START)
        popupMenu?.menuInflater?.inflate(com.ixrovel.music.R.menu.video_folder_list, popupMenu?.menu)
        for (i in list.indices) {
            popupMenu?.menu?.add(0, (list[i] as PlaylistDbModel).row_ID.toInt(), 0,
                (list[i] as PlaylistDbModel).playlistName)
        }
        popupMenu?.setOnMenuItemClickListener { item ->
            onMenuItemSelected(item.title.toString(), item.itemId)
            true
        }
        // Clearing the field on dismiss lets the next showPlaylistMenu open a new popup.
        popupMenu?.setOnDismissListener {
            popupMenu = null
        }
        popupMenu?.show()
    }
    /**
     * The chosen title becomes the menu label. The static favourites and all-songs ids load their
     * lists, and any other id is treated as a playlist and loaded by its title.
     */
    private fun onMenuItemSelected(title: String, itemId: Int) {
        binding.menuTitle.text = title
        when (itemId) {
            com.ixrovel.music.R.id.menu_favorites -> {
                playlistViewModel?.getFavVideos()?.observe(this@SelectVideoActivity, videoObserver)
            }
            com.ixrovel.music.R.id.menu_all_songs -> {
                videoListViewModel?.getVideoList("", Environment.getExternalStorageDirectory().path, true, false)
                    ?.observe(this@SelectVideoActivity, videoObserver)
            }
            else -> {
                playlistViewModel?.getPlaylistItems(title)?.observe(this@SelectVideoActivity, videoObserver)
            }
        }
    }

    /**
     * The count label reads "N selected" when N items are selected, for example "3 " followed by
     * the selected string. Otherwise it reads "Select" plus the source's name. runCatching
     * swallows any exception from these view updates.
     */
    private fun refreshSelectionUi(fromRefresh:Boolean=false) {
        runCatching {
            if (adapter != null && adapter?.getSelectedItem()?.isEmpty() != true)
            {
                this@SelectVideoActivity.binding.selectedCount.text = adapter?.getSelectedItem()?.size.toString()+" "+getString(R.string.selected)
            }else{
                this@SelectVideoActivity.binding.selectedCount.text = getString(R.string.select)+" "+ when(sourceType) {
                    "playlist" -> {
                        this@SelectVideoActivity.getString(R.string.playlist)
                    }
                    "video" -> {
                        this@SelectVideoActivity.getString(R.string.video)
                    }
                    "folder" -> {
                        this@SelectVideoActivity.getString(R.string.folders)
                    }
                    else -> {
                        sourceType.orEmpty()
                    }
                }
            }
            // Action buttons are shown only while something is selected: btnDone in playlist-pick
            // mode, the bottom bar otherwise.
            if (adapter?.getSelectedItem()?.isNotEmpty() == true) {
                if(isFromPlaylist)
                {
                    binding.btnDone.visibility = View.VISIBLE
                }else{
                    binding.bottomActions.visibility = View.VISIBLE
                }
            } else {
                if(isFromPlaylist)
                {
                    binding.btnDone.visibility = View.GONE
                }else{
                    binding.bottomActions.visibility = View.GONE
                }
            }
            // Only refresh-style calls check select-all again, with the same full-list test as
            // updateList.
            if (fromRefresh) {
                val selectedItems =adapter?.getSelectedItem()
                if (selectedItems!= null && selectedItems.size==allItems.size && selectedItems.containsAll(allItems)) {
                    adapter?.selectAll = true
                    binding.selectAllCheckbox.isChecked = true
                } else {
                    adapter?.selectAll = false
                    binding.selectAllCheckbox.isChecked = false
                }
            }
            // The favourites entry can't be deleted
            if (sourceType.equals("playlist") && adapter?.getSelectedItem()?.contains(favouritesModel) == true) {
                binding.btnDelete.isEnabled = false
                binding.btnDelete.alpha = 0.5f
            }else{
                binding.btnDelete.isEnabled = true
                binding.btnDelete.alpha =1f
            }
        }

    }

    /**
     * Called through the listener handed to SelectVideoAdapter when a row is tapped. It updates
     * the count, the buttons and the select-all box.
     */
    override fun onItemTransitionClick(position: Int, imageView: ImageView) {
        refreshSelectionUi(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The extras are read in order, so later matches override earlier ones; for example,
        // COMING_FROM "folder" together with VIDEO_LIST_FRAGMENT ends as "video".
        if (intent.hasExtra("COMING_FROM")) {
            sourceType = intent.getStringExtra("COMING_FROM").toString()
        }
        if (intent.hasExtra("coming_from")
            && intent.getStringExtra("coming_from").equals("now_playing", true)) {
            sourceType = "video"
            isNowPlaying =true
        }
        if (intent.hasExtra("VIDEO_LIST_FRAGMENT")) {
            sourceType = "video"
            allVideos = intent.getBooleanExtra("ARG_ALL_VIDEOS", false)
            folderName = intent.getStringExtra("ARG_FOLDERNAME")
            bucketId = intent.getStringExtra("ARG_BUCKET_ID")
            folderPath = intent.getStringExtra("PATH")
        }
        // SHOW_PLAYLIST opens the videos of one playlist for editing. PLAYLIST_NAME on its own
        // opens a picker for adding videos to that playlist, with the source dropdown and btnDone.
        if (intent.hasExtra("SHOW_PLAYLIST")) {
            sourceType = "video"
            showPlaylist = true
            isFromPlaylist = intent.getBooleanExtra("IS_FROM_PLAYLIST", false)
            isFromFavourites = intent.getBooleanExtra("IS_FROM_FAV", false)
            playlistName = intent.getStringExtra("PLAYLIST_NAME") ?: ""
        } else {
            if (intent.hasExtra("PLAYLIST_NAME")) {
                isFromPlaylist = intent.getBooleanExtra("IS_FROM_PLAYLIST", false)
                isFromFavourites = intent.getBooleanExtra("IS_FROM_FAV", false)
                playlistName = intent.getStringExtra("PLAYLIST_NAME") ?: ""
                sourceType = "video"
                binding.btnDone.setOnClickListener {
                    onPlaylistActionClick(it)
                }
                binding.allMenu.visibility = View.VISIBLE
                binding.menuDropdown.setOnClickListener {
                    showPlaylistMenu()
                }
            }
        }
        // The data path must start before the adapter is made: LiveData observers deliver only
        // once the activity starts, after onCreate, so the adapter exists by then.
        when (sourceType) {
            "playlist" -> initPlaylistViewModel()
            "video" -> initVideoViewModel()
            "folder" -> initFolderViewModel()
        }
        handleBannerAd()
        setupRecyclerView()
        // false skips the select-all check, since nothing is selected yet.
        refreshSelectionUi(false)
        setupClickListeners()
        initExtraViews()
        handleSearch()

        // Any scroll state change hides the keyboard.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                SelectionUtils.hideKeyboard(this@SelectVideoActivity)
            }
        })

        try {
            when(sourceType)
            {
                "playlist" -> {
                    this@SelectVideoActivity.titleText  = getString(R.string.playlist)
                }
                "video" -> {
                    this@SelectVideoActivity.titleText  = getString(R.string.video)
                }
                "folder" -> {
                    this@SelectVideoActivity.titleText  = getString(R.string.folders)
                }
                else -> {
                    this@SelectVideoActivity.titleText  = sourceType.orEmpty()
                }
            }
            // The hint uses sourceType as it is, for example "Search folder", while titleText is
            // only used after a clear.
            this.binding.searchEditText.hint = "Search $sourceType"

        } catch (e: IndexOutOfBoundsException) {
            Log.d("SearchView",
                "Error setting hint $e")
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return for request 1021 reloads the current list. Request 250 passes the
        // returned URI to copyUriToFile.
        if (requestCode == 1021
            && resultCode == RESULT_OK) {
            when (sourceType)
            {
                "playlist" -> {
                    refreshPlaylist()
                }
                "video" -> {
                    refreshVideoList()
                }
                "folder" -> {
                    refreshFolderList()
                }
            }

        }
        else if (requestCode == 250 && resultCode == RESULT_OK && data != null) {
            data.data?.let {
                NewFirebaseAnalyticsUtils.copyUriToFile(
                    this@SelectVideoActivity,
                    it
                )
            }
        }
    }

    /**
     * On success the selection and search are cleared, and only playlist sources reload their
     * list; a false result does nothing besides the log line.
     */
    override fun onResult(b: Boolean, value: String?, title: String?) {
        Log.d("playlist_sucess","onResult: $b")
        if(b)
        {
            Toasty.success(this@SelectVideoActivity ,"Added to playlist successfully").show()
            adapter?.getSelectedItem()?.clear()
            this.searchQuery = null
            this.binding.searchEditText.setText("")
            refreshSelectionUi(true)
            when(sourceType){
                "playlist" ->{
                    refreshPlaylist()
                }
            }
        }
    }
    companion object {
        private const val INITIAL_VALUE = 0
    }
}
