/*
 * Shows the tracks of one named playlist, chosen by the "playListName" argument, in a RecyclerView
 * that supports selection, drag reordering, search, playback and bulk actions. A fragment-scoped
 * PlaylistViewModel does the loading: each mPlaylistDataList emission builds or refreshes a
 * PlaylistDetailAdapter with a header, and each mSongsList emission supplies the playable list
 * kept in musicSongsLists. Selection is held in selectedItems, which maps adapter position to song
 * id, together with maxPositon, the highest position touched; delete, remove, share and
 * add-to-playlist all walk positions 0..maxPositon to collect ids in ascending order. Results from
 * launched screens come back through onActivityResult by request code and usually end in another
 * getPlaylistData call. When the view is destroyed, the adapter's current track order is written
 * back to the migrated playlist database on an IO coroutine.
 */
package com.ixrovel.themelib.com.rocks.activity

import Edit.ImageSongListDataHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.ActionMode
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.velvodor.player.exoplayer.ExoPlayerActivity
import com.velvodor.player.helper.ExoPlayerDataHolder
import com.velvodor.player.videodata.VideoUtils
import com.ixrovel.Constants
import com.ixrovel.ItemTouchInvokeListener
import com.ixrovel.PlaylistDetailAdapter
import com.ixrovel.activity.AddSongPlaylistActivity
import com.ixrovel.activity.CommonMyMediaHeader
import com.ixrovel.activity.LongPressPlaylistListener
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.customthemelib.themepreferences.changetheme.NewChangeAppTheme
import com.ixrovel.databinding.CommonDetailScreenBinding
import com.ixrovel.helper.EditItemTouchHelperCallback
import com.ixrovel.helper.OnStartDragListener
import com.ixrovel.intrface.InvokeLongPressListener
import com.ixrovel.intrface.PlayStatusListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemMenuListener
import com.ixrovel.music.MediaPlaybackServiceMusic
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.PlayAllActivity
import com.ixrovel.music.Setting.SettingsActivity
import com.ixrovel.music.callbacklisteners.PlayTrackListener
import com.ixrovel.music.playlist.AddToPlayListActivity
import com.ixrovel.themelib.AppThemePrefrences
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.ConstantStrings
import com.ixrovel.themelib.MediaPlaylist.FavouritesSongListDataHolder
import com.ixrovel.themelib.MediaPlaylist.PlaylistViewModel
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaPlaylistDbModelMigrated
import com.ixrovel.themelib.MediaPlaylistMigratedDb.MediaStorePlaylistDatabaseMigrated
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.RemotConfigUtils
import com.ixrovel.themelib.ThemeUtils
import com.ixrovel.themelib.dbstorage.MusicSongsList
import com.ixrovel.themelib.listener.DeleteTrackItemListener
import com.ixrovel.themelib.ui.AppProgressDialog
import com.ixrovel.themelib.video.VideoFileInfo
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.MusicModuleUtills
import es.dmoral.toasty.Toasty
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions
import com.ixrovel.themelib.R
import com.ixrovel.R as AppR

/**
 * Implements many callback interfaces so that the adapter, the drag helper, the search view and
 * the permission library all call back into this one fragment; the adapter receives `this` for
 * several of these roles at once.
 */
class FavPlaylistDetailFragment : Fragment(),PlayTrackListener,
    EasyPermissions.PermissionCallbacks,
    RecyclerItemMenuListener, SearchView.OnQueryTextListener, RecyclerItemClickListener,
    LongPressPlaylistListener, DeleteTrackItemListener, TrackAdapter.NotifyPlaylistData, TrackAdapter.AddMoreClickListener, PlayStatusListener,
    OnStartDragListener, ItemTouchInvokeListener, InvokeLongPressListener {

    /**
     * Playlist row handed over through updateplaylist; request code 1 renames it in memory and
     * request code 89 removes it from the database.
     */
    private var playListModel: MediaPlaylistDbModelMigrated? = null
    private var playlistName: String? = null
    /**
     * Full, unfiltered rows from the latest mPlaylistDataList emission. Search filters from this
     * list and restores it, and selection positions index into it.
     */
    private var playlistDetailsList: ArrayList<MediaPlaylistDbModelMigrated>?=null
    /**
     * Songs passed to MusicUtils.playAll. Normally this is the view model's mSongsList value;
     * during a non-empty search it is replaced by a rebuilt list that matches the filtered rows,
     * and drag moves reorder it in place.
     */
    private var musicSongsLists: List<Any?>? = null
    private var _binding: CommonDetailScreenBinding?=null
    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView sets the backing
     * field to null and the !! throws on any later read.
     */
    private val binding get() = _binding!!
    /**
     * Set only when the row menu reports position 2; request code 543 later uses it to set the
     * ringtone.
     */
    private var selectedTrackID: Long = 0
    var dialog: AlertDialog? = null
    private var playlistDetailAdapter: PlaylistDetailAdapter? = null
    var longpress: Boolean = false
    private var bindToken: MusicUtils.ServiceToken? = null
    /**
     * Keys are adapter positions and values are song ids. Every mPlaylistDataList emission after
     * the first clears a non-empty map, so stored positions always refer to the list currently
     * shown.
     */
    private val selectedItems = HashMap<Int, Long>()
    private var mProgressDialog: AppProgressDialog? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    private var diff: Int = -1
    /**
     * Copies of the selected rows, built by addToPlayListDatabase and added to the playlist whose
     * name comes back with request code 20.
     */
    private var mediaPlaylistList: java.util.ArrayList<MediaPlaylistDbModelMigrated> = ArrayList()
    private var searchResultPlaylist: java.util.ArrayList<MediaPlaylistDbModelMigrated> = ArrayList()
    /**
     * Song ids sent in the last system delete request; when request code 910 returns RESULT_OK,
     * they are also removed from this playlist.
     */
    private var deltedIdList: LongArray? = null
    private var mfavIconUpdateListener :BroadcastReceiver?=null
    /**
     * While non-null, a plain row click toggles selection instead of doing nothing, and a long
     * press is ignored.
     */
    private var actionMode: ActionMode? = null
    /**
     * Created lazily against this fragment, so the same view model and its LiveData survive view
     * recreation for as long as the fragment lives.
     */
    private val mViewModel: PlaylistViewModel by lazy { ViewModelProvider(this)[PlaylistViewModel::class.java] }
    /**
     * Highest position seen by a click, long press, check or select-all. The id-collecting loops
     * scan only 0..maxPositon, so it must be at least every selected key. With the initial -1 the
     * loops do not run at all. Example: with selections at 0 and 3, maxPositon is 3 and the scan
     * visits 0, 1, 2 and 3.
     */
    private var maxPositon =-1
    private var isSearching = false
    /**
     * Toggle for selectAllTrack: true means the next call selects every row, and false means it
     * clears the selection.
     */
    private var selecttracks=true
    companion object {
        /**
         * Stores the name under "playListName", the same key that onViewCreated reads back.
         */
        fun newInstance(playlistName: String): FavPlaylistDetailFragment {
            val fragment = FavPlaylistDetailFragment()
            val args = Bundle().apply {
                putString("playListName", playlistName)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // root itself.
        _binding = CommonDetailScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset so that the first observer emission for this view builds a new adapter and drag
        // helper bound to the new binding, rather than reusing ones tied to an earlier view.
        playlistDetailAdapter = null
        playlistName = arguments?.getString("playListName")
        if (!playlistName.isNullOrEmpty()) {
            // Starts the load; the rows arrive through the mPlaylistDataList observer registered
            // below, not as a return value.
            mViewModel.getPlaylistData(playlistName!!)
        }

        if (context != null) {
            val mGradient = binding.gradientBg
            mGradient.background = null
        }
        setupToolbarListeners()

        // Each emission is the complete list for this playlist. It drives the empty-state views,
        // the header and the adapter, and it also closes any progress dialog opened for a removal.
        mViewModel.mPlaylistDataList.observe(viewLifecycleOwner) { mediaPlaylistDbModels ->
            Log.d("favFragment", "onViewCreated: mediaPlaylistDbModels ${mediaPlaylistDbModels.size}")
            dismissDialog()
            playlistDetailsList = mediaPlaylistDbModels
            val mCommonMyMediaHeader = CommonMyMediaHeader()
            if (mediaPlaylistDbModels.size > 0) {
                binding.tracklistView.visibility = View.VISIBLE
                binding.zrpContainer.visibility=View.GONE
                binding.zrpNoData.visibility = View.GONE
                binding.zrpText.visibility = View.GONE
            } else {
                // An empty playlist ends any active action mode, since there is nothing left to
                // act on.
                actionMode?.finish()
                binding.zrpContainer.visibility=View.VISIBLE
                binding.zrpNoData.visibility = View.GONE
                binding.zrpText.visibility = View.VISIBLE
            }

            // The favourites playlist is stored under the fixed name compared here, ignoring case,
            // so its header gets the title "Favourite Songs"; every other playlist shows its own
            // name.
            if (playlistName.equals("00_com.ixrovel.music.favorite.playlist_98_97",true)) {
                mCommonMyMediaHeader.headerTitle = "Favourite Songs"
            } else {
                mCommonMyMediaHeader.headerTitle  = playlistName
            }
            if (mediaPlaylistDbModels.size > 0) {
                mCommonMyMediaHeader.dateAdded = mediaPlaylistDbModels[0].albumId
            }
            // Item count is the row count only, so an empty playlist shows 0 even though the
            // header itself is still rendered.
            mCommonMyMediaHeader.itemCount = mediaPlaylistDbModels.size
            // Read once at this moment. It is null if mSongsList has not emitted yet, and the
            // adapter then starts with an empty song list that the mSongsList observer fills
            // later.
            val musicSongsList = mViewModel.mSongsList.value
            // The adapter and the drag helper are created on the first emission for each view.
            // Later emissions reuse the adapter.
            if (playlistDetailAdapter == null) {
                // The cast requires the view model to emit an ArrayList; any other List type
                // throws ClassCastException here.
                val mAdapter = PlaylistDetailAdapter(
                    context, activity, mediaPlaylistDbModels as java.util.ArrayList<MediaPlaylistDbModelMigrated>, musicSongsList as java.util.ArrayList<Any?>?
                    ?: java.util.ArrayList(),
                    this, this, this, this, playlistName,
                    mCommonMyMediaHeader, this, this, this,this)
                mAdapter.favouriteIds = FavouritesSongListDataHolder.getData()
                playlistDetailAdapter = mAdapter
                mAdapter.imageModals = ImageSongListDataHolder.getImageSongList()
                mAdapter.addMoreListener = this

                // The callback lets the helper drive moves on the adapter; onStartDrag further
                // down forwards drag starts to this same helper.
                val callback: ItemTouchHelper.Callback = EditItemTouchHelperCallback(mAdapter)
                mItemTouchHelper = ItemTouchHelper(callback)
                mItemTouchHelper!!.attachToRecyclerView(binding.tracklistView)

                binding.tracklistView.layoutManager = LinearLayoutManager(context)
                binding.tracklistView.adapter = playlistDetailAdapter
                // Runs the entry animation only if it has not run yet for this fragment instance.
                onFolderAnimation()

            } else {
                // A reload can shift positions, so stored selections are dropped without a redraw,
                // and setTracksWithHeader below supplies the new rows. The action mode title then
                // reads "0".
                if (actionMode != null || selectedItems.isNotEmpty()) {
                    clearSelectionsOnly()
                    actionMode?.title = "" + selectedItemCount
                }

                playlistDetailAdapter?.favouriteIds = FavouritesSongListDataHolder.getData()
                playlistDetailAdapter?.imageModals = ImageSongListDataHolder.getImageSongList()
                playlistDetailAdapter?.setTracksWithHeader(mediaPlaylistDbModels, mCommonMyMediaHeader)

            }
        }
        // Applied only once an adapter exists. musicSongsLists is updated in the same step, so
        // playback uses the same songs the adapter shows.
        mViewModel.mSongsList.observe(viewLifecycleOwner) { songsLists ->
            Log.d("favFragment", "onViewCreated: songsLists${songsLists.size} playlistDetailAdapter $playlistDetailAdapter")
            playlistDetailAdapter?.let {
                musicSongsLists = songsLists
                it.setSongs(songsLists)
                onFolderAnimation()

            }
        }

        // The empty-state text works as an add-songs button and logs an analytics event with
        // action ZRP_CLICK.
        binding.zrpText.setOnClickListener {
            openAddSongActivity()
            NewFirebaseAnalyticsUtils.sendEventUsingParameter(context,"PLAYLIST_ITEM_CLICKS","action","ZRP_CLICK")
        }
    }

    /**
     * The three-dots icon enters selection mode only when the adapter has at least one track, and
     * then swaps itself for the cross icon; otherwise it shows a no-data toast. The cross icon
     * exits selection mode, clears selections and swaps the icons back.
     */
    private fun setupToolbarListeners() {
        binding.toolbarCustom.visibility = View.GONE
        binding.threeDots.setOnClickListener {
            if (playlistDetailAdapter != null && playlistDetailAdapter?.tracks != null && playlistDetailAdapter?.tracks!!.size > 0) {
                longpress = true
                playlistDetailAdapter?.enterSelectionMode()
                binding.threeDots.visibility = View.GONE
                binding.crossIcon.visibility = View.VISIBLE
            } else if (context != null) {
                context?.let { mcontext -> Toasty.error(mcontext, getString(R.string.no_data_found)).show() }
            }
        }
        binding.crossIcon.setOnClickListener {
            playlistDetailAdapter?.exitSelectionMode()
            longpress = false
            clearSelections()
            binding.threeDots.visibility = View.VISIBLE
            binding.crossIcon.visibility = View.GONE
        }
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * showAnimation starts true and is only ever set to false, so the fall-down layout animation
     * is installed at most once per fragment instance. clearAnimation stops any running animation
     * before the new one is set.
     */
    private fun onFolderAnimation() {
        if (showAnimation) {
            showAnimation = false
            val resId = AppR.anim.layout_animation_fall_down_1
            binding.tracklistView.clearAnimation()
            val animation =
                AnimationUtils.loadLayoutAnimation(context, resId)
            binding.tracklistView.layoutAnimation = animation
        }
    }

    /**
     * Hides the global mini player while this screen is showing. The data is reloaded only when an
     * adapter already exists, that is, when returning to the fragment; on first display
     * onViewCreated has already requested it.
     */
    override fun onResume() {
        super.onResume()
        val playerView = MusicUtils.miniPlayerView
        if (playerView != null && playerView.visibility == View.VISIBLE) {
            MusicUtils.miniPlayerView.visibility = View.GONE
        }
        if (playlistDetailAdapter != null) {
            if (!playlistName.isNullOrEmpty()) {
                mViewModel.getPlaylistData(playlistName!!)
            }
            // Because onFolderAnimation has already set showAnimation to false, this branch runs
            // only if the animation has not yet been shown and the adapter has items.
            if ((playlistDetailAdapter == null || playlistDetailAdapter!!.itemCount != 0) && showAnimation) {
                onFolderAnimation()
                showAnimation = false
            }
        }
    }

    /**
     * Only menu position 2 has an effect: it remembers the song for a later ringtone request.
     */
    override fun onMenuItemClickListener(songId: Long, position: Int) {
        if (position == 2) {
            selectedTrackID = songId
        }
    }

    /**
     * Rebuilds the menu from scratch. menu.clear() removes items other contributors added, so this
     * fragment's menu fully replaces theirs.
     */
    @SuppressLint
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(AppR.menu.fav_menu_option, menu)
        // Casting to MenuBuilder lets icons show next to text in the overflow menu.
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        // The action_adfree item is visible only to non-premium users; selecting it opens the
        // premium screen when online.
        val delete: MenuItem = menu.findItem(AppR.id.action_adfree)
        val mSearch: SearchView? = menu.findItem(R.id.action_search).actionView as SearchView?
        try {
            if (ThemeUtils.getActivityIsAlive(activity)) {
                MusicModuleUtills.setSearchViewColor(context,mSearch, resources.getString(R.string.search), true)
                mSearch?.setOnQueryTextListener(this)
                mSearch?.setOnQueryTextFocusChangeListener { _, hasFocus ->
                    isSearching = hasFocus
                    Log.d("SearchViewFocus", "hasFocus: $hasFocus")
                }
                // Restores the full row list when the search view closes. Returning false lets
                // SearchView carry out its own close behaviour.
                mSearch?.setOnCloseListener {

                    isSearching = false
                    playlistDetailAdapter?.setTracks(playlistDetailsList)
                    false
                }

            }
        } catch (e: Exception) {
        }
        if (!ThemeUtils.isPremiumUser()) {
            delete.isVisible = true
        } else {
            delete.isVisible = false
        }
        val appTheme = menu.findItem(AppR.id.action_theme)
        if(ThemeUtils.showAppTheme()) {
            appTheme.isVisible=true
        }
        else {
            appTheme.isVisible=false
        }
    }

    /**
     * An action was clicked, or a menu item in the ActionBar was selected
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.d("favFragment", "fav called: ")
        val mId = item.itemId
        if (mId == AppR.id.action_settings) {
            startActivity(Intent(context, SettingsActivity::class.java))
            return true
        } else if (mId == AppR.id.networkStream) {
            Log.d("favFragment", "networkStream: ")
            try {
                // context!! throws when the fragment is detached; the catch below logs that
                // failure instead of crashing.
                createNetworkStreamDialog(context!!)
            } catch (e: Exception) {
                Log.d("favFragment", "networkStream: $e")
            }
            return true
        } else if (mId == R.id.action_equilizer) {
            Log.d("favFragment", "action_equilizer: ")
            try {
                // Opens the equaliser by calling a public no-argument method named
                // somePublicMethod on the host activity through reflection. If the activity has no
                // such method, getMethod throws NoSuchMethodException, which is logged.
                val methodCall = activity?.javaClass
                    ?.getMethod("somePublicMethod")
                methodCall?.invoke(activity)
            } catch (e: Exception) {
                Log.d("favFragment", "action_equilizer: $e")
            }
            return true
        } else if (mId == AppR.id.action_adfree) {
            Log.d("favFragment", "action_adfree: ")
            try {
                if (Connectivity.isConnected(context)) {
                    // Launched by implicit action string; if nothing handles that action, the
                    // exception is caught and logged.
                    startActivity(Intent("com.ixrovel.music.premium.PremiumPackScreenNot"))
                } else {
                    activity?.let { Constants.showOfflineStatusSheet(it) }
                }
            } catch (e: Exception) {
                Log.d("favFragment", "action_adfree: $e")
            }
            return true
        } else if (item.itemId == AppR.id.action_theme) {
            try {
                Log.d("favFragment", "action_theme: ")
                // Started from the activity rather than the fragment, so its result goes to the
                // activity's onActivityResult and not to this fragment's.
                val preferencesActivity = Intent(activity, NewChangeAppTheme::class.java)
                preferencesActivity.putExtra(
                    ConstantStrings.COMING_FROM,
                    "COMING_FROM_SUGGESTED_THEME"
                )
                (activity as ComponentActivity?)?.startActivityForResult(
                    preferencesActivity,
                    ThemeUtils.THEME_ACTIVITY_REQUEST_CODE
                )
                this.activity?.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

            } catch (e: Exception) {
                Log.d("favFragment", "action_theme: $e")
            }
            return true
        }
        return false
    }

    /**
     * Forwards permission results to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment; both are empty.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Dispatches on request code. Several codes come from this fragment: 20 from
     * addToPlayListDatabase, 1200 from openPayerScreen, 135 from openAddSongActivity and 910 from
     * deleteTracksR. The last two are started through the activity, so they reach this method only
     * if the activity forwards them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("favFragment", "onActivityResult: $requestCode")
        when (requestCode) {
            300 -> {
                // Refreshes artwork and reloads the list. A "flagEdit_toast" extra set to true
                // also shows a toast saying the file can't be edited.
                playlistDetailAdapter?.refreshImages()
                if (!playlistName.isNullOrEmpty()) {
                    mViewModel.getPlaylistData(playlistName!!)
                }

                if (data != null && data.getBooleanExtra("flagEdit_toast", false)) {
                    Toast.makeText(context, "Can't edit this file", Toast.LENGTH_SHORT).show()
                }
            }
            // Adds the rows collected by addToPlayListDatabase to the playlist whose name the
            // picker returned.
            20 -> if (data != null && resultCode == Activity.RESULT_OK) {
                val name = data.getStringExtra("playListName")
                if (name != null) MusicUtils.addToPlaylist(context, name, mediaPlaylistList)
            }

            1200 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // When the player screen closes with RESULT_OK, sets the shared app config
                    // entry "adapterType" to 4.
                    AppThemePrefrences.getAppConfig()["adapterType"] = 4
                }
            }

            1 -> if (data != null && resultCode == Activity.RESULT_OK) {
                val name = data.getStringExtra("playListName")
                // Renames only the in-memory model; nothing is written to the database here.
                if (name != null) playListModel?.playlistName = name
            }

            89 -> if (resultCode == Activity.RESULT_OK) {
                // Removes the stored playlist model through the view model when the result is OK.
                playListModel?.let { mViewModel.removePlaylistFromDatabase(it) }

            }

            910 -> if (resultCode == Activity.RESULT_OK) {
                // The system delete dialog succeeded, so the same ids are now removed from this
                // playlist too. The progress dialog stays up until the reloaded list reaches the
                // observer.
                if (deltedIdList != null && playlistName != null) {
                    showDialog()
                    mViewModel.removeMultipleItems(playlistName!!,deltedIdList!!)

                }
            }

            // Checks the write-settings permission directly instead of looking at resultCode, and
            // only then sets the ringtone for selectedTrackID.
            543 -> if (Settings.System.canWrite(context)) {
                MusicUtils.setRingtone(context, selectedTrackID)

            }

            // Requires playlistName to be set; the !! throws otherwise.
            1312 -> mViewModel.getPlaylistData(playlistName!!)
            // Reloads only when the returned screen reports "close_activity" as true, showing "No
            // Song Available" first.
            908 ->if(resultCode==Activity.RESULT_OK&&data!=null){

               val mdata= data.getBooleanExtra("close_activity",false)
                if(mdata){
                    Toast.makeText(context,"No Song Available",Toast.LENGTH_SHORT).show()
                    refreshData()
                }

            }

            // The add-songs screen reports success, so the playlist is reloaded to show the newly
            // added songs.
            135-> {
                if(resultCode==Activity.RESULT_OK){
                    if(playlistName!=null){
                        mViewModel.getPlaylistData(playlistName!!)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAddMoreClick() {
        NewFirebaseAnalyticsUtils.sendEventUsingParameter(context,"PLAYLIST_ITEM_CLICKS","action","ADD_SONG_CLICK_HEADER")
        openAddSongActivity()
    }

    /**
     * Passes the playlist name under "playlistName", which differs in case from the "playListName"
     * argument key. Request code 135 is used so that a returned RESULT_OK reloads the list.
     */
    private fun openAddSongActivity() {
        val mIntentAddSong = Intent(context, AddSongPlaylistActivity::class.java)
        mIntentAddSong.putExtra("playlistName", playlistName)
        (activity as ComponentActivity?)?.startActivityForResult(mIntentAddSong, 135)
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent through that in-process
     * manager with ACTION_FAVOURITE_CHANGED reach the receiver.
     */
    override fun onStart() {
        super.onStart()
        val mIntentFilter = IntentFilter(MusicUtils.ACTION_FAVOURITE_CHANGED)
        // Created in onStart and unregistered in onStop, so favourite changes are handled only
        // while started. Each update reloads the playlist that is shown.
        mfavIconUpdateListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                playlistDetailAdapter?.refreshFavourites()
                if (!playlistName.isNullOrEmpty()) {
                    mViewModel.getPlaylistData(playlistName!!)
                }
            }
        }
        // If the fragment has no context at this point, the receiver is created but never
        // registered, and onStop's unregister then has nothing to match.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(mfavIconUpdateListener!!, mIntentFilter) }
    }

    /**
     * Unregisters the receiver. The field keeps the old object, but onStart always creates a fresh
     * one, so the old receiver is never registered again.
     */
    override fun onStop() {
        super.onStop()
        mfavIconUpdateListener?.let {
            context?.let { it1 ->
                LocalBroadcastManager.getInstance(it1).unregisterReceiver(it)
            }
        }
    }

    override fun onDeletedSuccessFully() {
        if (diff == 0) {
            refreshData()
        }
    }

    /**
     * Reloads the current playlist; throws if playlistName is null because of the !!.
     */
    private fun refreshData() {
        mViewModel.getPlaylistData(playlistName!!)
    }

    override fun removeSongFromPlaylist(model: MediaPlaylistDbModelMigrated) {
       mViewModel.removePlaylistFromDatabase(model)
    }

    /**
     * Stores the model so that later results for request codes 1 and 89 know which playlist to
     * rename or remove.
     */
    override fun updateplaylist(model: MediaPlaylistDbModelMigrated) {
        playListModel = model
    }

    override fun refreshCursorData() {

    }

    /**
     * Ties the options menu to menu visibility, so this fragment adds its menu only while its menu
     * is visible.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        this.setHasOptionsMenu(menuVisible)
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Log.d("favFragment", "visible: ")
        } else {
            Log.d("favFragment", "not: ")
        }
    }

    /**
     * Dismisses only while the host activity is alive. requireActivity throws if the fragment is
     * no longer attached, so this must run while attached.
     */
    private fun dismissDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing && ThemeUtils.getActivityIsAlive(
                requireActivity()
            )
        ) mProgressDialog!!.dismiss()
    }

    /**
     * Records the position for the id-collecting loops. The selection toggles only while
     * actionMode is set; otherwise the click changes nothing here.
     */
    override fun onClickListener(id: Long, position: Int) {
        if (maxPositon < position) {
            maxPositon =position
        }
        if (actionMode != null) {
            if (selectedItems.containsKey(position)) {
                removeItemOfSelection(position)
            } else {
                addItemOfSelection(position, id)
            }
        }
    }

    /**
     * Starts selection by long press: it swaps the toolbar icons, shows the row checkboxes and
     * selects the pressed row. The call is ignored while an action mode is already active.
     */
    override fun onLongPressListener(v: View, position: Int, songId: Long) {
        if (maxPositon < position) {
            maxPositon = position
        }
        if (actionMode != null) {
            return
        }
        longpress=true
        binding.crossIcon?.visibility = View.VISIBLE
        binding.threeDots?.visibility = View.GONE
        playlistDetailAdapter?.showSelectedCheckBox(true)

        addItemOfSelection(position, songId)
    }
    /**
     * Leaves selection mode and restores the icons only if a long press or the three-dots icon
     * started it. selectedItems is left as it is.
     */
    fun dismissActionMode(){
        if(longpress){
            playlistDetailAdapter?.exitSelectionMode()
            binding.threeDots.visibility=View.VISIBLE
            binding.crossIcon.visibility=View.GONE
            longpress=false
        }

    }
    /**
     * Toggles the row regardless of mode. Example: checking position 4 stores 4 mapped to songId
     * and raises maxPositon to at least 4, and checking it again removes it.
     */
    override fun onCheckViewClicked(longClickActive: Boolean, position: Int, songId: Long) {
        if (maxPositon < position) {
            maxPositon =position
        }
        if (selectedItems.containsKey(position)) {
            removeItemOfSelection(position)
        } else {
            addItemOfSelection(position, songId)
        }
    }

    /**
     * Does nothing when there are no songs. If the playback service is not bound yet, it binds
     * first and starts playback from onServiceConnected with the same position; otherwise it plays
     * at once.
     */
    override fun onItemClickListener(position: Int) {
        if (musicSongsLists != null && musicSongsLists!!.size > 0) {
            if (MusicUtils.service == null) {
                bindToken =
                    MusicUtils.bindToService(activity, object : ServiceConnection {
                        override fun onServiceConnected(cn: ComponentName?, service: IBinder) {
                            MusicUtils.service =
                                (service as MediaPlaybackServiceMusic.MyBinder).getService()

                            MusicUtils.playAll(context?.applicationContext,
                                musicSongsLists,
                                position,
                                false,this@FavPlaylistDetailFragment)
                        }

                        override fun onServiceDisconnected(cn: ComponentName?) {
                        }
                    })
            } else {
                MusicUtils.playAll(context?.applicationContext,
                    musicSongsLists,
                    position,
                    false,this)

            }

        }

    }

    /**
     * Plays musicSongsLists from the given position, optionally shuffled, and then opens the
     * player screen. When a bind is needed first, the player opens only if the song list is
     * non-empty.
     */
    override fun playall(track: List<Any?>, position: Int, shuffleforcly: Boolean) {
        if (MusicUtils.service == null) {
            bindToken =
                MusicUtils.bindToService(activity, object : ServiceConnection {
                    override fun onServiceConnected(cn: ComponentName?, service: IBinder) {
                        MusicUtils.service =
                            (service as MediaPlaybackServiceMusic.MyBinder).getService()

                        MusicUtils.playAll(context?.applicationContext,
                            musicSongsLists,
                            position,
                            shuffleforcly)
                        if (!musicSongsLists.isNullOrEmpty()) {
                            openPayerScreen()
                        }
                    }

                    override fun onServiceDisconnected(cn: ComponentName?) {
                    }
                })
        } else {
            MusicUtils.playAll(context?.applicationContext,
                musicSongsLists,
                position,
                shuffleforcly)

            openPayerScreen()
        }
    }


    /**
     * Opens the full player with request code 1200. If the class-based intent fails with
     * ActivityNotFoundException, it retries with an explicit component name, and any error on that
     * retry is only printed.
     */
    private fun openPayerScreen() {
        try {
            startActivityForResult(Intent(context, PlayAllActivity::class.java), 1200)
            requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        } catch (e: ActivityNotFoundException) {
            try {
                val intent = Intent()
                intent.component =
                    context?.let { ComponentName(it, "com.ixrovel.music.PlayAllActivity") }
                startActivityForResult(intent, 1200)
                requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

            } catch (ee: Exception) {
                ee.printStackTrace()
            }

        }

    }

    /**
     * Moves one item by successive neighbour swaps, after clamping both positions into 0..size-1.
     * Example: [a,b,c,d] from 1 to 3 swaps (1,2) then (2,3), giving [a,c,d,b]; from 3 to 1 swaps
     * (3,2) then (2,1), giving [a,d,b,c]. Collections.swap needs the underlying list to support
     * set, or it throws UnsupportedOperationException.
     */
    private fun movelocalmusicItems(fromPosition: Int, toPosition: Int) {
        if (musicSongsLists == null) return
        var high = musicSongsLists!!.size - 1
        if (high < 0) return
        var from = fromPosition.coerceIn(0, high)
        var to = toPosition.coerceIn(0, high)
        if (from == to) return
        if (from < to) {
            for (i in from until to) {
                Collections.swap(musicSongsLists, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(musicSongsLists, i, i - 1)
            }
        }
    }

    /**
     * Keeps musicSongsLists in step with each move the adapter reports, so that a later tap plays
     * the song shown at that position.
     */
    override fun itemMoving(fromPosition: Int, toPosition: Int) {
        movelocalmusicItems(fromPosition, toPosition)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        mItemTouchHelper?.startDrag(viewHolder)
    }


    /**
     * After a drag ends, the whole list is redrawn so every row shows its new position.
     */
    override fun onStopDrag(viewHolder: RecyclerView.ViewHolder) {
        playlistDetailAdapter?.notifyDataSetChanged()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    /**
     * Returning true marks the submit as handled, so SearchView takes no default action; filtering
     * already happens on each text change.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return true
    }

    /**
     * Empty text restores the full rows and the view model's song list; any other text filters
     * both lists together.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        if (newText.isEmpty()) {
            playlistDetailAdapter?.setTracks(playlistDetailsList)
            musicSongsLists = mViewModel.mSongsList.value
        } else {
            filterDataAfterSearch(newText)

        }
        return true
    }
    /**
     * Gates the layout animation; it starts true and is only ever set false.
     */
    private var showAnimation = true
    /**
     * Case-insensitive substring match on trackName using the default locale. Matching rows go to
     * searchResultPlaylist, and a parallel MusicSongsList entry is built for each one, so filtered
     * position i plays the song at row i. Example: query "LO" matches "Hello" and "Lonely" in that
     * list order. searchResultPlaylist is cleared and reused for every query.
     */
    private fun filterDataAfterSearch(query: String) {
        try {
            val data: java.util.ArrayList<Any?> = java.util.ArrayList()
            searchResultPlaylist.clear()

            if (playlistDetailsList != null) {
                for (i in playlistDetailsList!!.indices) {

                    if (playlistDetailsList!![i].trackName.lowercase(Locale.getDefault())
                            .contains(query.lowercase(Locale.getDefault()))) {
                        searchResultPlaylist.add(
                            playlistDetailsList!![i]
                        )

                        data.add(
                            MusicSongsList(
                                playlistDetailsList!![i].songId,
                                playlistDetailsList!![i].artistName,
                                playlistDetailsList!![i].artistName,
                                playlistDetailsList!![i].artistName,
                                playlistDetailsList!![i].path,
                                playlistDetailsList!![i].albumId,
                                null, null,
                                null))
                    }
                }
                playlistDetailAdapter?.setTracks(searchResultPlaylist)
                this.musicSongsLists = data
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    /**
     * The same map instance is passed each time, followed by a full redraw so every checkbox
     * reflects the map.
     */
    private fun addItemOfSelection(position: Int, songId: Long) {
        selectedItems[position] = songId

        playlistDetailAdapter?.let {
            it.setSelectedItems(selectedItems)
            it.notifyDataSetChanged()
        }
    }

    private fun removeItemOfSelection(position: Int) {
        if (selectedItems.containsKey(position)) {
            selectedItems.remove(position)
        }
        playlistDetailAdapter?.let {
            it.setSelectedItems(selectedItems)

            it.notifyDataSetChanged()
        }
    }

    private fun clearSelections() {
        selectedItems.clear()
        playlistDetailAdapter?.let {
            it.setSelectedItems(selectedItems)
            it.notifyDataSetChanged()
        }
    }

    /*
    * only clearing the selection map, without refreshing the adapter
    * */
    private fun clearSelectionsOnly() {
        selectedItems.clear()
        playlistDetailAdapter?.let {
            it.setSelectedItems(selectedItems)
        }
    }

    /**
     * Used for the action mode title after selections are cleared.
     */
    private val selectedItemCount: Int
        get() = selectedItems.size

    // delete selected items
    private fun deleteSelectedItems() {
        if (!selectedItems.isEmpty()) {
            val size = selectedItems.size
            val trackIds = LongArray(size)
            var count = -1
            run {
                var j = 0
                val lastPosition = maxPositon

                while (j <= lastPosition) {
                    val value = selectedItems[j]
                    if (value != null) trackIds[++count] = value
                    // Breaking when j reaches lastPosition, before incrementing, keeps j from
                    // wrapping past Int.MAX_VALUE when lastPosition is that large. The same pattern
                    // appears in every scan over selectedItems below.
                    if (j == lastPosition) break
                    j++
                }
            }

            if (size != 0) {
                deltedIdList = trackIds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    context?.let { deleteTracksR(it, trackIds) }
                }
            }
        }
    }

    /**
     * Builds one external audio content URI per id and asks MediaStore for a system delete
     * confirmation, whose result returns with request code 910. The context must be an Activity;
     * any other type makes the cast throw, and that is caught. notifyChange runs right after the
     * dialog is launched, before the user answers.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private fun deleteTracksR(context: Context, trackIds: LongArray) {
        val list: MutableList<Uri> = ArrayList()
        for (id in trackIds) {
            val uri = Uri.withAppendedPath(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                java.lang.Long.toString(id)
            )
            list.add(uri)
        }
        try {
            val pi = MediaStore.createDeleteRequest(context.contentResolver, list)
            (context as Activity).startIntentSenderForResult(
                pi.intentSender,
                910,
                null,
                0,
                0,
                0,
                null
            )

            context.contentResolver.notifyChange(Uri.parse("content://media"), null)

        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    /**
     * The title shows the number of selected items, and only the positive button continues to
     * deleteAfterConfirm.
     */
    private fun showDeleteDialog() {

        context?.let {
            MaterialDialog.Builder(
                it
            )
                .title(resources.getString(R.string.delete) + " " + selectedItems.size + " " + resources.getString(
                    R.string.files))
                .theme(Theme.LIGHT)
                .content(R.string.delete_dialog_warning).positiveText(
                    R.string.delete
                ).negativeText(R.string.cancel)
                .onPositive { _: MaterialDialog?, _: DialogAction? ->
                    deleteAfterConfirm()
                }
                .onNegative { _: MaterialDialog?, _: DialogAction? -> }
                .show()
        }
    }

    /**
     * Collects ids the same way as deleteSelectedItems, deletes them through MusicUtils without a
     * system confirmation, then reloads the playlist. The reload throws if playlistName is null.
     */
    private fun deleteAfterConfirm() {

        if (!selectedItems.isEmpty()) {
            val selectedSongs = LongArray(selectedItems.size)
            var count = -1
            run {
                var j = 0
                val lastPosition = maxPositon
                while (j <= lastPosition) {
                    val value = selectedItems[j]
                    if (value != null) selectedSongs[++count] = value
                    if (j == lastPosition) break
                    j++
                }
            }

            MusicUtils.deleteTracks(context, selectedSongs)

            mViewModel.getPlaylistData(playlistName!!)
        }
    }

    /**
     * Creates the progress dialog on first use and then reuses it. It can be cancelled, and
     * dismissDialog closes it when the next list arrives.
     */
    private fun showDialog() {
        if (ThemeUtils.getActivityIsAlive(requireActivity())) {
            if (mProgressDialog == null) {
                mProgressDialog = AppProgressDialog(context)
            }
            mProgressDialog?.setCanceledOnTouchOutside(true)
            mProgressDialog?.setCancelable(true)
            mProgressDialog?.show()
        }
    }

    /**
     * Shows the empty-playlist views together with the track list.
     */
    fun updateZrp() {
        binding.zrpContainer.visibility = View.VISIBLE
        binding.zrpText.visibility = View.VISIBLE
        binding.tracklistView.visibility = View.VISIBLE
    }

    /**
     * Selecting all maps every row position to its song id and sets maxPositon to the last index.
     * Example: 3 rows give keys 0, 1 and 2 and maxPositon 2. A second call clears the map.
     * maxPositon is left unchanged, and the flag flips back only if an adapter exists.
     */
    private fun selectAllTrack() {

        if (playlistDetailsList != null) {
            if (selecttracks) {
                val size = playlistDetailsList!!.size

                for (i in 0 until size) {
                    selectedItems[i] = playlistDetailsList!![i].songId
                }
                playlistDetailAdapter?.let {
                    it.setSelectedItems(selectedItems)
                    it.notifyDataSetChanged()
                }

                selecttracks = false
                maxPositon = playlistDetailsList!!.size - 1
            } else {
                selectedItems.clear()
                playlistDetailAdapter?.let {
                    it.setSelectedItems(selectedItems)
                    it.notifyDataSetChanged()
                    selecttracks = true
                }
            }

        }


    }

    /**
     * Copies the selected rows by position, skipping keys outside the current list. The picker
     * opens only when at least one row was copied, is labelled with the count of selected items,
     * and returns with request code 20.
     */
    private fun addToPlayListDatabase() {
        //getting selected items to list from map selecteditems
        mediaPlaylistList!!.clear()
        mediaPlaylistList = ArrayList()
        for (keys in selectedItems.keys) {
            if (playlistDetailsList != null && keys.toInt() < playlistDetailsList!!.size) {
                // saving the list to database model and generating a list
                val model =
                    MediaPlaylistDbModelMigrated(playlistDetailsList!![keys.toInt()])

                mediaPlaylistList.add(model)
            }

        }
        if (!mediaPlaylistList.isEmpty()) {
            val i = Intent(context, AddToPlayListActivity::class.java)
            i.putExtra("NAME", selectedItems.size.toString() + " Songs")
            startActivityForResult(i, 20)
        }
    }

    /**
     * Builds the network stream dialog. The URL field is prefilled from the clipboard when it
     * holds a valid URL, and otherwise from the last saved "url" preference. OK follows the
     * YouTube path when the checkbox is ticked and the generic stream path otherwise.
     */
    private fun createNetworkStreamDialog(context: Context) {
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogCustom1))
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(com.velvodor.player.R.layout.network_stream, null)
        builder.setView(dialogView)
        val dialogBuilder = dialogView
        val lp = WindowManager.LayoutParams()
        dialog = builder.create()
        dialog?.show()
        val previousUrl =  ThemeUtils.GetSharedPreference(context,"url")
        val urlEditText = dialogBuilder.findViewById<EditText>(com.velvodor.player.R.id.editUrl)
        val errorMessageTextView = dialogBuilder.findViewById<TextView>(com.velvodor.player.R.id.errorMessage)
        val checkboxYoutube = dialogBuilder.findViewById<CheckBox>(com.velvodor.player.R.id.checkbox)

        val clipboardText = ThemeUtils.getClipboardText(context)
        if (!TextUtils.isEmpty(clipboardText) && ThemeUtils.isValidUrl(clipboardText)) {
            urlEditText.setText(clipboardText)
        } else {
            if (previousUrl != null) {
                urlEditText.setText(previousUrl)
            }
        }
        val cancelButton = dialogBuilder.findViewById<Button>(com.velvodor.player.R.id.cancel)
        val resetbtn = dialogBuilder.findViewById<Button>(com.velvodor.player.R.id.reset)
        val okButton = dialogBuilder.findViewById<Button>(R.id.ok)
        lp.copyFrom(dialog!!.window!!.attributes)
        dialog!!.window!!.attributes = lp
        dialog!!.window!!.setBackgroundDrawableResource(R.drawable.custom_border)

        okButton?.setOnClickListener {
            // With the checkbox ticked, only a link from which a video id can be extracted is
            // accepted; any other text shows a centred warning and keeps the dialog open.
            if (checkboxYoutube.isChecked) {
                if(!TextUtils.isEmpty(VideoUtils.extractVideoId(urlEditText.text.toString()))){
                    // A valid YouTube link starts mytube's player service and closes the dialog.
                    urlEditText.text.toString()
                    context.startService(Intent(context, com.ixrovel.mytube.PlayerService::class.java).setAction("com.ixrovel.ytube.action.playingweb")
                        .putExtra("VID_ID", VideoUtils.extractVideoId(urlEditText.text.toString())))
                    dialog!!.dismiss()
                }else{

                    Toasty.warning(requireContext(), requireContext().resources.getString(R.string.valid_ytube_url)).apply {
                        setGravity(android.view.Gravity.CENTER, 0, 0)
                        show()
                    }
                    return@setOnClickListener
                }

            } else {
                // Without the checkbox, the URL goes through the connectivity check and then
                // general URL validation.
                loadDataConnectInternet(errorMessageTextView, urlEditText)
            }

        }
        cancelButton?.setOnClickListener {
            if (dialog != null) {
                errorMessageTextView.visibility = View.GONE
                dialog!!.cancel()
            }
        }

        // Clears the field and hides any error, leaving the dialog open.
        resetbtn?.setOnClickListener {
            urlEditText.setText("");errorMessageTextView.visibility = View.GONE
        }


        urlEditText.setOnClickListener{
            errorMessageTextView.visibility = View.GONE

        }

        // Add a TextWatcher to the EditText

        urlEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                errorMessageTextView.visibility = View.GONE
                // This method is called to notify you that, within s, the count characters
                // beginning at start are about to be replaced by new text with length after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                errorMessageTextView.visibility = View.GONE
                // This method is called to notify you that, within s, the count characters
                // beginning at start have just replaced old text that had length before
            }

            override fun afterTextChanged(s: Editable?) {
                // This method is called to notify you that, somewhere within s, the text has been changed.
                errorMessageTextView.visibility = View.GONE
            }
        })
    }

    /**
     * When offline, shows a centred error and keeps the dialog open; when online, or when no
     * context is available, it continues to URL validation.
     */
    private fun loadDataConnectInternet(
        errorMessageTextView: TextView,
        urlEditText: EditText,
    ) {

        if (context != null && !Connectivity.isConnected(context)) {

            context?.resources?.getString(R.string.no_internet_connect)?.let {
                Toasty.error(context!!, it, Toast.LENGTH_LONG).apply {
                    setGravity(android.view.Gravity.CENTER_VERTICAL, 0, 0)
                    show()
                }
            }
            return

        } else {

            networkStreamConnect(errorMessageTextView, urlEditText)
        }
    }

    /**
     * A valid URL closes the dialog and opens the video player with a single entry whose name and
     * path are both the URL, passed both through ExoPlayerDataHolder and as extras at position 0.
     * An invalid URL only shows the inline error.
     */
    @OptIn(UnstableApi::class)
    private fun networkStreamConnect(errorMessageTextView: TextView, urlEditText: EditText) {
        val urlString = urlEditText.text.toString()
        if (!TextUtils.isEmpty(urlString) && ThemeUtils.isValidUrl(urlString)) {
            errorMessageTextView.visibility = View.GONE
            dialog!!.dismiss()

            val fileInfo = VideoFileInfo().apply {
                file_name = urlString
                file_path = urlString
                createdTime = 0
                isDirectory = false
                setFindDuplicate(false)
            }
            val fileList = java.util.ArrayList<VideoFileInfo>().apply {
                add(fileInfo)
            }

            ExoPlayerDataHolder.setData(fileList)

            val intent = Intent(activity, ExoPlayerActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("IDLIST", fileList)
                putExtra("POS", 0)
                putExtra("DURATION", 0)
            }
            startActivity(intent)


            // Saved only after a successful start, so the next dialog can prefill it.
            ThemeUtils.SetSharedPreference(context, "url", urlString)

        } else errorMessageTextView.visibility = View.VISIBLE
    }

    /**
     * Public entry point for the host to refresh artwork after images change.
     */
    fun updateAdapterForImage() {
        playlistDetailAdapter?.refreshImages()
    }
    /**
     * Unbinds a playback connection this fragment opened. The save coroutine is not tied to any
     * lifecycle scope, so it may finish after the view is gone, and it reads the adapter's track
     * order from the IO thread. The binding is cleared last.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (bindToken != null) {
            MusicUtils.unbindFromService(bindToken)
        }

        // Saves the current track order in the background
        CoroutineScope(Dispatchers.IO).launch {
            if (playlistDetailAdapter != null && playlistDetailAdapter?.tracks != null) {
                MediaStorePlaylistDatabaseMigrated.getInstance(context)
                    .playlistData.updateItems(playlistDetailAdapter?.tracks as ArrayList<MediaPlaylistDbModelMigrated>?)
            }
        }
        _binding = null
    }

    override fun onPlayAllSongsSuccessfully(favPos: Int) {
    }

    /**
     * Collects selected ids in position order. For the favourites playlist it also removes each id
     * from the in-memory favourites list. It then shows progress, asks the view model to remove
     * the ids, and clicks the cross icon to leave selection mode and clear the map. An empty
     * selection only shows a toast.
     */
    override fun onRemoveSongs() {
        val removeIdsList = ArrayList<Long>()
        val favList:ArrayList<Long>? = FavouritesSongListDataHolder.getData()
        if (!selectedItems.isEmpty()) {
            run {
                var j = 0
                val lastPosition = maxPositon
                while (j <= lastPosition) {
                    val value = selectedItems[j]
                    if (value != null) {
                        removeIdsList.add(value)
                        if (!playlistName.isNullOrEmpty() && playlistName!!.equals("00_com.ixrovel.music.favorite.playlist_98_97",true)&&favList!=null){
                            favList.remove(value)
                        }
                    }
                    if (j == lastPosition) break
                    j++
                }
            }
            if(removeIdsList.isNotEmpty()) {
                showDialog()
                playlistName?.let {
                    mViewModel.removeMultipleItems(it, removeIdsList)
                }
                // Reuses the cross icon's click handler, so leaving selection mode follows exactly
                // the same steps as a manual tap.
                binding.crossIcon.performClick()
            }
        }else {
            context?.let {
                Toasty.error(it,"No songs selected").show()
            }
        }
    }

    override fun onPlayAllSongsSuccessfully() {
        openPayerScreen()
    }

    /**
     * Action codes from the adapter: 1 toggles select-all, 2 adds the selection to another
     * playlist, and 3 shares it. Codes 2 and 3 need at least one selected song.
     */
    override fun longpress(action: Int) {
        if (action == 1){
            selectAllTrack()
        }
        else if(action == 2){
            if(selectedItems.isEmpty()){
                Toast.makeText(context,"Select Songs",Toast.LENGTH_SHORT).show()
            }else {
                addToPlayListDatabase()
            }
        }
        else if(action == 3) {
            if(selectedItems.isEmpty()){
                Toast.makeText(context,"Select Songs",Toast.LENGTH_SHORT).show()
            }else {
                shareMultipleItems()
            }
        }
    }
    /**
     * Runs on the thread-pool executor. It gathers file paths for selected positions 0..maxPositon
     * and converts them to content URIs off the main thread, then shows an ACTION_SEND_MULTIPLE
     * chooser on the main thread. Nothing is shown when no URIs result.
     */
    private fun shareMultipleItems(){
        object :
            AsyncTask<Void?, Void?, ArrayList<Uri>?>() {
            var uriArrayList: ArrayList<Uri>? = null
            override fun doInBackground(vararg voids: Void?): ArrayList<Uri>? {
                if (!selectedItems.isEmpty()) {
                    val musicPathNames = java.util.ArrayList<String?>()
                    var j = 0
                    val totalsize = maxPositon
                    while (j <= totalsize) {
                        if (playlistDetailsList != null && selectedItems.containsKey(j)) {
                            if(playlistDetailsList?.get(j)?.path!=null)
                            musicPathNames.add(playlistDetailsList?.get(j)?.path)
                        }
                        if (j == totalsize) break
                        j++
                    }
                    uriArrayList = AppUtils.getContentUris(activity, musicPathNames) as ArrayList<Uri>?
                }

                return uriArrayList ?: java.util.ArrayList()
            }

            override fun onPostExecute(uris: ArrayList<Uri>?) {
                super.onPostExecute(uris)
                dismissDialog()
                if (!uris.isNullOrEmpty()) {
                    val mIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                    mIntent.type = "audio/*"
                    mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    context?.let { RemotConfigUtils.sharewithAppUrl(mIntent, it) }
                    // Grants read access so that the receiving app can open the shared content
                    // URIs.
                    mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(mIntent, "Dedicating Song using"))
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }
}
