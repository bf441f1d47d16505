/*
 * Shows the live play queue of whichever player is active: the music service behind
 * MusicUtils.service is checked first when the list is loaded, otherwise
 * BackgroundPlayService.instance supplies podcast episodes in FM mode or videos otherwise.
 * onViewCreated binds the views, wires the buttons, sets up the RecyclerView and builds the
 * adapter from the queue; onResume then refreshes it and either registers a broadcast receiver for
 * music-service changes or registers the sheet as the background service's listener. Taps, drags
 * and swipes from the adapter are sent to the active service first, then copied back into
 * nowPlayingList and the adapter. The "(position/size)" counter is rebuilt after every change.
 * When a swipe empties the queue, the service is stopped, the mini player is hidden through a
 * local broadcast and the sheet is dismissed.
 */
package com.ixrovel.themelib.com.rocks.music.bottomsheet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velvodor.player.exoplayer.BackgroundPlayServiceListener
import com.velvodor.player.services.BackgroundPlayService
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.helper.SimpleItemTouchHelperCallback
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.fragment.commonSelectFragment.SelectActivity
import com.ixrovel.music.selectSection.SelectVideoActivity
import com.ixrovel.themelib.R
import com.ixrovel.themelib.video.VideoFileInfo

import es.dmoral.toasty.Toasty

import java.util.ArrayList

/**
 * Bottom sheet listing the live play queue of either the music service (MusicUtils.service)
 * or the background video/podcast player (BackgroundPlayService.instance), with tap-to-play,
 * drag-to-reorder and swipe-to-remove.
 */
class NowPlayingBottomSheet : BottomSheetDialogFragment(), RecyclerItemListener,
    BackgroundPlayServiceListener {
    /**
     * View references are looked up in onViewCreated and stay null before that, so every use goes
     * through a safe call.
     */
    private var closeUi : ImageView? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Snapshot of the active queue. loadTrackList replaces it, and the background-service branches
     * of onItemMove and removePlaylistItem refill it in place from the service's list, so its
     * emptiness after a swipe decides whether the sheet stops playback.
     */
    private var nowPlayingList: ArrayList<Any>? = null

    /**
     * Replaced by a new instance on each setAdapter call, which onQueryComplete triggers.
     * updateAdapter and the broadcast receiver only refresh an existing adapter and do nothing
     * while it is null.
     */
    private var adapter: RecyclerListDragSwipeAdapter? = null
    private var currentPlaying: TextView?=null
    private var mTrackRecyclerView: RecyclerView?=null
    /**
     * Set only by the newInstance(listener) factory. It receives "dismiss" when the queue is
     * emptied or nothing is playing, and "new_data" on every dismissal.
     */
    private var listener: OnDialogResultListener? = null
    private var focusPlaying: ImageView? = null
    private var shuffleAll: ImageView? = null
    private var selectScreen: ImageView? = null
    /**
     * Registered in onCreate because an activity-result launcher must be registered before the
     * fragment starts. A RESULT_OK from either selection screen triggers updateAdapter.
     */
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>

    /**
     * The expand-taking newInstance and backgroundServiceInstance build identical sheets that
     * store ARG_EXPANDED. onViewCreated reads that flag with a default of true, so factories that
     * set no arguments also open fully expanded.
     */
    companion object {
        @JvmStatic
        fun newInstance(expand: Boolean = true): NowPlayingBottomSheet {
            return NowPlayingBottomSheet().apply {
                val args = Bundle()
                args.putBoolean("ARG_EXPANDED", expand)
                arguments = args
            }
        }

        @JvmStatic
        fun backgroundServiceInstance(expand: Boolean = true): NowPlayingBottomSheet {
            return NowPlayingBottomSheet().apply {
                val args = Bundle()
                args.putBoolean("ARG_EXPANDED", expand)
                arguments = args
            }
        }

        // A Kotlin call to newInstance() with no arguments resolves to this overload rather than
        // the defaulted one, because Kotlin prefers the candidate that needs no default values.
        // The sheet still expands because the missing ARG_EXPANDED reads as true.
        fun newInstance(): NowPlayingBottomSheet {
            return NowPlayingBottomSheet()
        }

        @JvmStatic
        fun newInstance(listener: OnDialogResultListener): NowPlayingBottomSheet {
            val fragment = NowPlayingBottomSheet()
            fragment.listener = listener
            return fragment
        }
    }

    /**
     * Looks up the Material dialog's sheet container, stretches it to match the parent and opens
     * it expanded. It is called from the view.post block in onViewCreated. If the container is not
     * found, nothing changes.
     */
    fun expandToFullHeight() {
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            val layoutParams = it.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.requestLayout()
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // skipCollapsed makes a downward drag from expanded go straight to hidden instead of
            // stopping at the peek height. isHideable allows that hidden state, which the callback
            // below turns into a dismissal.
            behavior.skipCollapsed = true
            behavior.isHideable = true

            // A collapse is turned back into the expanded state, and the hidden state dismisses
            // the dialog. dismissAllowingStateLoss does not throw if the state has already been
            // saved, and anything else it throws is swallowed.
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            // Prevent collapsing to partial height, always expand
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            try {
                                dismissAllowingStateLoss()
                            } catch (e: Throwable) {}
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                updateAdapter()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout and the view ids come from com.ixrovel.R, while the strings used for toasts
        // come from the themelib R.
        return inflater.inflate(com.ixrovel.R.layout.bottom_sheet_now_playing, container, false)
    }

    override fun OnSleepVideoChaged() {

    }

    override fun onDestroyBackgroundService() {

    }

    /**
     * Background-service callback. It asks the host, through a local VISIBILITY_ACTION broadcast
     * with action "update_player_data", to refresh its player views. The intent has the same shape
     * as the ones from sendVisibilityBroadcast, but it is sent through the activity.
     */
    override fun onPlayVideo() {
        try {
            val intent = Intent("VISIBILITY_ACTION")
            intent.putExtra("action", "update_player_data")
            activity?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
        } catch (e: Throwable) {

        }
    }

    override fun onPauseVideo() {

    }

    /**
     * Called from onViewCreated before any adapter exists. Each handler checks the music service
     * before the background service, so when both are present the music queue wins.
     */
    private fun initClickListeners() {
        closeUi?.setOnClickListener { dismiss() }
        focusPlaying?.setOnClickListener {
            try {
                // scrollToPosition only brings the playing row into view somewhere on screen,
                // whereas scrollToCurrentSong pins it to the top with offset 0.
                if (MusicUtils.service != null && mTrackRecyclerView!=null) {
                    val pos = MusicUtils.service.getQueuePosition()
                    mTrackRecyclerView!!.scrollToPosition(pos)
                } else if (BackgroundPlayService.instance != null && mTrackRecyclerView!=null) {
                    val pos = BackgroundPlayService.instance!!.currentIndex
                    mTrackRecyclerView!!.scrollToPosition(pos)

                }
            } catch (e: Throwable) {
            }
        }
        // Shuffle works only with the music service. An empty list returns early, but a null
        // nowPlayingList is still passed to shuffleQueue.
        shuffleAll?.setOnClickListener {
            try {
                if (MusicUtils.service != null && mTrackRecyclerView!=null) {
                    val pos = MusicUtils.service.getQueuePosition()
                    if(nowPlayingList!=null && nowPlayingList!!.size==0){
                        return@setOnClickListener
                    }
                    MusicUtils.shuffleQueue(context, nowPlayingList, pos)
                    // The list is refreshed after a fixed 2000 ms delay on a Handler bound to the
                    // calling thread's looper. context?.let skips both the toast and the refresh
                    // if the fragment has been detached by then.
                    Handler().postDelayed({
                        context?.let {
                            Toasty.success(it, R.string.shuffle_on_notif, Toast.LENGTH_SHORT)
                                .show()
                            updateAdapter()
                        }
                    },2000)
                }
            } catch (e: Throwable) {
            }
        }
        // Opens the selection screen that matches the active player and tags it with
        // "coming_from". The result returns through settingsLauncher, which refreshes the list on
        // RESULT_OK.
        selectScreen?.setOnClickListener {
            try {
                if(MusicUtils.service!=null){
                    val instance = SelectActivity::class.java
                    val selectIntent = Intent(context, instance)
                    selectIntent.putExtra("coming_from", "song")
                    settingsLauncher.launch(selectIntent)
                }
                else if (BackgroundPlayService.instance != null ) {
                    val instance = SelectVideoActivity::class.java
                    val selectIntent = Intent(context, instance)
                    selectIntent.putExtra("coming_from", "now_playing")
                    settingsLauncher.launch(selectIntent)
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * The music service takes precedence. In the background branch nowPlayingList gets its own
     * copy of the service list, while onQueryComplete receives the service's list itself and
     * copies it again for the adapter.
     */
    private fun loadTrackList() {
        try {
            if (MusicUtils.service != null) {
                // If getQueue returns null, nowPlayingList becomes null and onQueryComplete takes
                // its missing-queue path.
                nowPlayingList = MusicUtils.service.getQueue() as ArrayList<Any>?
                onQueryComplete(nowPlayingList)
            } else if (BackgroundPlayService.instance!=null) {
                Log.d("hii_data_video", "loadTrackList: "+BackgroundPlayService.instance!!.isFmMode)
                if (BackgroundPlayService.instance?.isFmMode == true) {
                    val queueCopy = arrayListOf<Any>()
                    queueCopy.addAll(BackgroundPlayService.instance!!.podcastEpisodes as List<Any>)
                    nowPlayingList = queueCopy
                    onQueryComplete(BackgroundPlayService.instance!!.podcastEpisodes as List<Any>?)
                } else {
                    val queueCopy  = arrayListOf<Any>()
                    queueCopy.addAll(BackgroundPlayService.instance!!.videoList as List<Any>)
                    nowPlayingList = queueCopy
                    onQueryComplete(BackgroundPlayService.instance!!.videoList as List<Any>?)
                }
            }
        }
        catch (e:Throwable){
        }

    }

    /**
     * A null queue is handed to MusicUtils.handleMissingQueue and no adapter is built. Otherwise a
     * fresh adapter is created from a copy of the list. For example, with playingPosition 2 and 10
     * items the counter reads "(3/10)"; a null playingPosition counts as 0.
     */
    private fun onQueryComplete(cursor: List<Any>?) {
        try {
            if (cursor == null) {
                MusicUtils.handleMissingQueue(activity)
                return
            }
            val songList = ArrayList(cursor)
            setAdapter(songList)
            adapter?.swapCursor(songList)
            adapter?.notifyDataSetChanged()
            currentPlaying?.text =
                "(" + ((adapter?.playingPosition?:0) + 1) + "/" + adapter?.getSize() + ")"
        }
        catch (e:Throwable){
        }

    }


    /**
     * Replaced on every registerListener call, which updateAdapter makes on each resume while the
     * music service is active. The previous receiver is unregistered first so that repeated
     * resumes do not stack receivers.
     */
    var mStatusListener: BroadcastReceiver?=null

    private fun registerListener() {
        try {
            // runCatching absorbs the exception thrown when the old receiver was never registered
            // or is already unregistered.
            mStatusListener?.let { runCatching { activity?.unregisterReceiver(it) } }
            mStatusListener = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // metachanged and playstatechanged get the same refresh: the adapter's items
                    // and cursor are set from the service queue, the playing position is re-read
                    // and the counter is redrawn. The sleepdataplayed and headset-plug actions are
                    // in the filter but reach no branch, so they change nothing.
                    if (intent.action == "com.android.music.metachanged") {
                        if (MusicUtils.service != null) {
                            adapter?.items = MusicUtils.service.getQueue()
                            adapter?.swapCursor(MusicUtils.service.getQueue())
                            adapter?.playingPosition = MusicUtils.service.getQueuePosition()
                            currentPlaying?.text =
                                "(" + ((adapter?.playingPosition?:0)+1) + "/" + adapter?.getSize() + ")"
                            adapter?.notifyDataSetChanged()
                        }
                    } else if (intent.action == "com.android.music.playstatechanged") {

                        if (MusicUtils.service == null) {
                            return
                        } else {
                            adapter?.items = MusicUtils.service.getQueue()
                            adapter?.swapCursor(MusicUtils.service.getQueue())
                            adapter?.playingPosition = MusicUtils.service.getQueuePosition()
                            currentPlaying?.text =
                                "(" + ((adapter?.playingPosition?:0)+1) + "/" + adapter?.getSize() + ")"
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
            val filter = IntentFilter()
            filter.addAction("com.android.music.playstatechanged")
            filter.addAction("com.android.music.metachanged")
            filter.addAction("com.android.music.sleepdataplayed")
            filter.addAction(Intent.ACTION_HEADSET_PLUG)
            // The three-argument registerReceiver overload exists from API 26. RECEIVER_EXPORTED
            // lets the receiver accept these actions from senders outside the app. Older versions
            // use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IntentFilter(filter) registers a copy of filter.
                activity?.registerReceiver(mStatusListener, IntentFilter(filter), Context.RECEIVER_EXPORTED)
            } else {
                activity?.registerReceiver(mStatusListener, IntentFilter(filter))
            }
        }
        catch (_:Throwable){
        }

    }

    /**
     * The tapped position is ignored; this only re-pins the playing item to the top.
     */
    override fun onClickListener(position: Int) {
        scrollToCurrentSong()
    }

    /**
     * Plays the tapped row on the active service after bounds-checking it against that service's
     * own list. The highlight and the counter are then updated locally without waiting for the
     * service's metachanged broadcast or onVideoChanged callback. For example, tapping row 2 marks
     * playingPosition 2 and shows "(3/n)".
     */
    override fun onItemClickListener(position: Int) {
        try {
            if (MusicUtils.service != null) {
                if (position >= 0 && MusicUtils.service.queueLength > position) {
                    MusicUtils.service.playQueueItem(position)
                }
            } else  {
                if (BackgroundPlayService.instance!=null) {
                    val videoList = BackgroundPlayService.instance?.videoList
                    // Video mode indexes videoList; when that check fails, the FM branch below
                    // indexes podcastEpisodes instead, so each mode is bounded by its own list.
                    if (position >= 0 && videoList != null && videoList.size > position && !BackgroundPlayService.instance!!.isFmMode) {
                        BackgroundPlayService.instance!!.setCurrentIndex(position)
                        BackgroundPlayService.instance!!.playVideo(false, true)
                    } else if (position >= 0) {
                        val podcastEpisodes = BackgroundPlayService.instance?.podcastEpisodes
                        if (podcastEpisodes != null && podcastEpisodes.size > position && BackgroundPlayService.instance!!.isFmMode) {
                            BackgroundPlayService.instance!!.setCurrentIndex(position)
                            BackgroundPlayService.instance!!.playPodcastEpisode()

                        }
                    }
                }
            }
        }
        catch (_:Throwable){
        }

        adapter?.let {
            it.playingPosition = position
            it.notifyDataSetChanged()
        }
        currentPlaying?.text =
            "(" + ((adapter?.playingPosition?:0) + 1) + "/" + adapter?.getSize() + ")"
    }

    fun onClickListenerSelectAll() {

    }

    fun onClickListenerDeSelectAll() {

    }

    /**
     * The adapter hands over the touched holder so that ItemTouchHelper can start a drag without a
     * long press.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        viewHolder?.let { mItemTouchHelper?.startDrag(it) }
    }

    @SuppressLint()
    override fun onStopDrag(viewHolder: RecyclerView.ViewHolder?) {
        adapter?.notifyDataSetChanged()
        currentPlaying?.text =
            "(" + ((adapter?.playingPosition?:0) + 1) + "/" + adapter?.getSize() + ")"
    }

    /**
     * Moves the item inside the active service's queue and then reads the result back. The music
     * branch replaces nowPlayingList and takes the counter straight from the service; for example,
     * queue position 0 of 5 shows "(1/5)". The background branches refill nowPlayingList in place
     * and leave the counter for onStopDrag.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        try {
            if (fromPosition >= 0) {
                if (MusicUtils.service != null) {
                    MusicUtils.service.moveQueueItem(fromPosition, toPosition)
                    nowPlayingList = MusicUtils.service.getQueue() as ArrayList<Any>?
                    adapter?.playingPosition = MusicUtils.service.getQueuePosition()
                    currentPlaying?.text = "(" + (MusicUtils.service.getQueuePosition() + 1) + "/" + MusicUtils.service.getQueueLength() + ")"
                } else {
                    if (BackgroundPlayService.instance!=null) {
                        if (BackgroundPlayService.instance!!.isFmMode) {
                            BackgroundPlayService.instance!!.moveItem(fromPosition, toPosition)
                            nowPlayingList?.clear()
                            nowPlayingList?.addAll(BackgroundPlayService.instance!!.podcastEpisodes as List<Any>)
                        } else {
                            BackgroundPlayService.instance!!.moveItem(fromPosition, toPosition)
                            nowPlayingList?.clear()
                            nowPlayingList?.addAll(BackgroundPlayService.instance!!.videoList as List<Any>)
                        }
                    }
                }
            }
        }
        catch (_:Throwable){
        }


    }

    /**
     * removeTracks(pos, pos) removes the one-item range and returns how many tracks went. A result
     * of 0 leaves the adapter's cursor untouched. The two service checks are separate ifs, so both
     * run when both services exist.
     */
    private fun removePlaylistItem(position: Int) {
        if (nowPlayingList != null) {
            var withinSongs = true
            try {
                if (MusicUtils.service != null) {
                    val pos = position
                    withinSongs = MusicUtils.service.removeTracks(pos, pos) != 0
                }
                if (BackgroundPlayService.instance!=null) {
                    // After removing the item in the background service, nowPlayingList is rebuilt
                    // from whichever list matches the current mode.
                    BackgroundPlayService.instance!!.removeItemAt(position)
                    nowPlayingList?.clear()
                    if (BackgroundPlayService.instance!!.isFmMode) {
                        nowPlayingList?.addAll(BackgroundPlayService.instance!!.podcastEpisodes as List<Any>)
                    } else {
                        nowPlayingList?.addAll(BackgroundPlayService.instance!!.videoList as List<Any>)
                    }
                }
            }
            catch (_:Throwable){
            }

            if (withinSongs) {
                adapter?.swapCursor(nowPlayingList)
            }
        }
    }


    /**
     * Handles a swipe. If the local list ends up empty, the active service is stopped and its
     * static reference cleared, the mini player is hidden, the listener is told to dismiss and the
     * sheet closes. Otherwise the playing position is recomputed and the counter uses the size of
     * the active service's list, checked in the order podcast, video, music.
     */
    override fun onItemDismiss(position: Int) {
        try {
            removePlaylistItem(position)
            nowPlayingList?.remove(position)
            if (nowPlayingList?.isEmpty() == true) {
                if (MusicUtils.service != null) {
                    MusicUtils.service.stopMusicService(context)
                    // Clearing the static reference makes every later check in this class treat
                    // the music player as inactive.
                    MusicUtils.service = null
                    Toast.makeText(context, "All songs remove in queue", Toast.LENGTH_SHORT).show()
                    this.sendVisibilityBroadcast("hide_only_mini_player")
                    listener?.onResult("dismiss")
                } else if (BackgroundPlayService.instance!=null) {
                    BackgroundPlayService.instance!!.stopPlaybackService()
                    BackgroundPlayService.instance = null
                    Toast.makeText(context, "All songs remove in queue", Toast.LENGTH_SHORT).show()
                    this.sendVisibilityBroadcast("hide_only_mini_player")
                    listener?.onResult("dismiss")
                }
                dismiss()
            } else {
                adapter?.updatePlayingPosition()
                adapter?.notifyDataSetChanged()
                if (BackgroundPlayService.instance!=null && BackgroundPlayService.instance!!.podcastEpisodes!=null && BackgroundPlayService.instance!!.isFmMode){
                    currentPlaying?.text =
                        "(" + ((adapter?.playingPosition?:0) + 1) + "/" + BackgroundPlayService.instance!!.podcastEpisodes.size + ")"
                }
                else if(BackgroundPlayService.instance!=null && BackgroundPlayService.instance!!.videoList!=null && !BackgroundPlayService.instance!!.isFmMode){
                    currentPlaying?.text =
                        "(" + ((adapter?.playingPosition?:0) + 1) + "/" + BackgroundPlayService.instance!!.videoList.size + ")"
                }
                else if(MusicUtils.service!=null){
                    currentPlaying?.text =
                        "(" + ((adapter?.playingPosition?:0) + 1) + "/" + MusicUtils.service.getQueue().size + ")"
                }
                else{
                    return
                }
            }
        }
        catch (_:Throwable){
        }
    }

    /**
     * Every call builds a new adapter and a new ItemTouchHelper attached to the RecyclerView. If
     * the activity is gone, requireActivity throws, the exception is swallowed and the previous
     * adapter, possibly null, stays in place for the callback below.
     */
    @SuppressLint()
    private fun setAdapter(songList: List<Any?>?) {
        if (activity != null) {
            adapter = RecyclerListDragSwipeAdapter(
                activity,
                songList,
                this@NowPlayingBottomSheet,
                true,
                false,
                false
            )
            mTrackRecyclerView?.adapter = adapter
        } else {
            try {
                adapter = RecyclerListDragSwipeAdapter(
                    requireActivity(),
                    songList,
                    this@NowPlayingBottomSheet,
                    true,
                    false,
                    false
                )
                mTrackRecyclerView?.adapter = adapter
            } catch (_:Throwable) {
            }
        }

        val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(adapter, true)
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper?.attachToRecyclerView(mTrackRecyclerView)

        currentPlaying?.text =
            "(" + ((adapter?.playingPosition?:0) + 1) + "/" + adapter?.getSize() + ")"
        scrollToCurrentSong()
    }


    /**
     * Pins the playing item to the top of the list. The cast matches the LinearLayoutManager that
     * setupRecyclerView installs, and it yields null if no layout manager is set yet.
     */
    private fun scrollToCurrentSong() {
        try {
            mTrackRecyclerView?.let {
                if (MusicUtils.service != null) {
                    (it.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(MusicUtils.service.getQueuePosition(), 0)
                } else if (BackgroundPlayService.instance != null) {
                    (it.layoutManager as LinearLayoutManager?)?.scrollToPositionWithOffset(
                        BackgroundPlayService.instance!!.currentIndex,
                        0
                    )
                }
            }

        }
        catch (_:Throwable){
        }

    }

    /**
     * Must run before loadTrackList so that scrollToCurrentSong, called from setAdapter, finds a
     * LinearLayoutManager. filterTouchesWhenObscured drops touches that arrive while another
     * window covers the list.
     */
    private fun setupRecyclerView() {
        val mPlaylistLinearManager = LinearLayoutManager(activity)
        mTrackRecyclerView?.layoutManager = mPlaylistLinearManager
        mTrackRecyclerView?.setOnCreateContextMenuListener { _, _, _ -> }
        mTrackRecyclerView?.filterTouchesWhenObscured = true
    }

    /**
     * Both branches of updateAdapter require an existing adapter. If loadTrackList failed to build
     * one, the sheet is dismissed as "Nothing is playing" even while a player is active.
     */
    override fun onResume() {
        super.onResume()
        updateAdapter()
    }

    @SuppressLint()
    private fun updateAdapter() {
        try {
            // Unlike loadTrackList, this checks the background player before the music service.
            // The background player's counter total comes from the refreshed list; the music
            // service's comes from nowPlayingList.
            if (BackgroundPlayService.instance != null &&adapter!=null) {
                val list = arrayListOf<Any>()
                val video = BackgroundPlayService.instance!!.videoList
                if (!BackgroundPlayService.instance!!.isFmMode && video!=null) {
                    list.addAll(video as List<Any>)
                }
                else if(BackgroundPlayService.instance!!.isFmMode){
                    val episodes = BackgroundPlayService.instance!!.podcastEpisodes
                    if (episodes != null) {
                        list.addAll(episodes as List<Any>)
                    }
                }
                adapter?.swapCursor(list)
                adapter?.notifyDataSetChanged()
                // Registers this sheet with the background service again on every resume, so that
                // onVideoChanged and onPlayVideo reach it.
                BackgroundPlayService.instance!!.setListener(this)
                currentPlaying?.text =
                    "(" + ((adapter?.playingPosition?:0) + 1) + "/" + list.size + ")"
            } else if (MusicUtils.service != null && adapter != null) {
                val list = arrayListOf<Any>()
                if (MusicUtils.service.getQueue() != null) {
                    list.addAll(MusicUtils.service.getQueue())
                }
                adapter?.swapCursor(list)
                adapter?.notifyDataSetChanged()
                currentPlaying?.text =
                    "(" + ((adapter?.playingPosition?:0) + 1) + "/" + nowPlayingList?.size + ")"
                registerListener()
            } else {
                // With no active player, the listener, if present, gets "dismiss" and the mini
                // player is force-hidden through a local broadcast; the sheet closes either way.
                context?.let { Toasty.error(it, "Nothing is playing", Toast.LENGTH_SHORT).show() }
                listener?.let {
                    it.onResult("dismiss")
                    sendVisibilityBroadcast("remove_force_hide")
                }
                dismiss()
            }
        }
        catch (_:Throwable){
        }

    }


    /**
     * Sends a local VISIBILITY_ACTION broadcast carrying the given action, such as
     * "hide_only_mini_player" or "remove_force_hide". Once the fragment has no context, nothing is
     * sent.
     */
    private fun sendVisibilityBroadcast(action: String) {
        val visibilityIntent = Intent("VISIBILITY_ACTION")
        visibilityIntent.putExtra("action", action)
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(visibilityIntent)
        }
    }

    /**
     * Moves the highlight to the service's currentIndex. For example, index 0 in a list of 7 shows
     * "(1/7)".
     */
    @SuppressLint()
    override fun onVideoChanged(VideoFileInfo: VideoFileInfo?) {
        if (BackgroundPlayService.instance!=null){
            adapter?.let { it.playingPosition = BackgroundPlayService.instance!!.currentIndex }
            currentPlaying?.text =
                "(" + ((adapter?.playingPosition?:0) + 1) + "/" + adapter?.getSize() + ")"
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Order matters: views are found before listeners and the RecyclerView use them, and the list
     * is loaded last. ARG_EXPANDED defaults to true when absent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val expand = arguments?.getBoolean("ARG_EXPANDED", true) ?: true

        // Posting defers the container lookup until the view is attached and the dialog is laid
        // out.
        view.post {
            dialog?.window?.let { window ->
                // Make the sheet container transparent
                val sheet = window.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                sheet?.setBackgroundResource(android.R.color.transparent)
            }
            if (expand) {
                expandToFullHeight()
            }
        }

        mTrackRecyclerView = view.findViewById(com.ixrovel.R.id.songList)
        closeUi = view.findViewById(com.ixrovel.R.id.closeUi)
        currentPlaying = view.findViewById(com.ixrovel.R.id.currentPlaying)
        focusPlaying = view.findViewById(com.ixrovel.R.id.focusButton)
        shuffleAll = view.findViewById(com.ixrovel.R.id.shuffleList)
        selectScreen = view.findViewById(com.ixrovel.R.id.selectView)

        initClickListeners()
        setupRecyclerView()
        loadTrackList()
        // The selection screen is hidden in FM mode; otherwise the button stays available.
        if (BackgroundPlayService.instance!=null && BackgroundPlayService.instance!!.isFmMode){
            selectScreen?.visibility = View.GONE

        }
        else{
            selectScreen?.visibility = View.VISIBLE
        }
    }

    /**
     * "new_data" is sent on every dismissal, including right after a "dismiss" result.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onResult("new_data")
    }

    /**
     * While the background service is alive, the host is asked through "bg_listeners" to reattach
     * its own listeners, since this sheet had registered itself with the service. The music
     * receiver is unregistered here, and only through the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (BackgroundPlayService.instance != null) {
                val visibilityIntent = Intent("VISIBILITY_ACTION")
                visibilityIntent.putExtra("action", "bg_listeners")
                activity?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(visibilityIntent)
                }
            }
            if (mStatusListener!=null) {
                activity?.unregisterReceiver(mStatusListener)
                mStatusListener = null
            }
        }
        catch (_:Throwable){
        }

    }
}
