/*
 * Hosts the calm-sleep screen: it places a CalmCategoryFragment in the activity's frame_container,
 * binds to BackgroundPlayService and keeps the mini player and the CSDIFragment list in step with
 * playback. Service callbacks, item clicks and local broadcasts all write the same fields
 * (playService, lastPosition, fileExists), which later steps read. Playing a category first checks
 * for a saved copy of the stream, stops other playback and starts the service, then either
 * toggles, shows the offline sheet or refreshes the mini player. Receivers and the binding live
 * from onStart to onStop, the duration receiver from onViewCreated until the service is destroyed.
 */
package com.ixrovel.music.calmsleep

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.app.NotificationManager
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.velvodor.player.exoplayer.BackgroundPlayServiceListener
import com.velvodor.player.services.BackgroundPlayService
import com.velvodor.player.services.ItemType
import com.velvodor.player.services.ServiceUtils
import com.ixrovel.Constants
import com.ixrovel.CoroutineThread
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.music.databinding.FragmentSleepBinding
import com.ixrovel.music.hamburger.mainFragment.TabFragment
import com.ixrovel.themelib.Connectivity
import com.ixrovel.themelib.SleepDataResponse
import com.ixrovel.themelib.video.VideoFileInfo

import java.io.File

class SleepFragment : Fragment(), CalmCategoryFragment.UpdateListner, CalmSleepCatDataAdapter.CatItemListener,
    CsdiAdapter.OpeningPlayerListner, BackgroundPlayServiceListener, CsdiAdapter.playResume {


    /**
     * Set only through serviceConnection and cleared in onDestroyBackgroundService; it stays null
     * until a bind completes, so readers guard against null.
     */
    var playService: BackgroundPlayService? = null

    var sleepDataReceiver: BroadcastReceiver? = null
    var bufferReceiver: BroadcastReceiver? = null
    var csdiFragment: CSDIFragment? = null
    /**
     * Copied from playService.currentIndex by the play/pause callbacks and the player activity's
     * result, then passed to the adapter range updates.
     */
    var lastPosition: Int? = null
    /**
     * Title of the neighbouring item worked out by nextPrevReceiver; it keeps its previous value
     * when the service has no item list.
     */
    var songTitle: String? = null
    var nextPrevReceiver: BroadcastReceiver? = null
    /**
     * This is written by checkFileExists on a background thread. Each task reads it under the
     * fragment's lock right after its own check and keeps that copy for onPostExecute.
     */
    var fileExists = false

    lateinit var binding: FragmentSleepBinding

    companion object {
        /**
         * Creates the fragment with an empty, non-null arguments Bundle.
         */
        fun newInstance(): SleepFragment {
            return SleepFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * True only between onResume and onPause or onDestroy; sleepDataReceiver rebinds the service
     * only while it is true.
     */
    private var resumed = false
    /**
     * Set by onUpdateState; when false, onPlayVideo and onPauseVideo still record lastPosition but
     * leave the CSDIFragment adapter untouched.
     */
    private var resumeEnabled = true

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast relies on the bind intents here naming BackgroundPlayService; any other
            // binder type would throw ClassCastException.
            val binder = service as BackgroundPlayService.LocalBinder
            playService = binder.getService()
            playService?.let { svc ->
                BackgroundPlayService.instance = svc
                svc.setListener(this@SleepFragment)
                refreshMiniPlayer()

                if (svc.isPlayingNow) onPlayingChanged()

                try {
                    if (activity != null && activity?.isDestroyed == false) {
                        svc.isSleepMode
                    }
                } catch (exception: Exception) {
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    private fun attachServiceListener() {
        playService?.setListener(this)
    }

    /**
     * Checks whether the service's current item is saved locally, then asks the host to show the
     * mini player with a VISIBILITY_ACTION broadcast, but only when the service is in sleep mode
     * and the item is saved or the device is online. Example: no saved file and no connection
     * returns early, so nothing is sent.
     */
    private fun refreshMiniPlayer() {
        object : CoroutineThread() {
            /**
             * Starts from the last shared result, which onPostExecute uses when no service is
             * bound and no check runs.
             */
            private var exists = fileExists
            override fun doInBackground() {
                playService?.let {
                    val integer = it.currentIndex
                    // Holding the lock across both the check and the read stops another task from
                    // overwriting fileExists between them.
                    exists = synchronized(this@SleepFragment) {
                        checkFileExists(integer, it.sleepItems)
                        fileExists
                    }
                }
            }

            override fun onPostExecute() {
                // Leaves when the item is neither saved nor reachable online; a detached fragment
                // with a null context counts as offline.
                if (!(exists || (context != null && Connectivity.isConnected(context)))) {
                    return
                }
                var svc = playService ?: return
                if (svc.isSleepMode) {
                    sendVisibilityBroadcast("show_mini_player")
                } else {
                    return
                }
            }
        }.execute()
    }

    private fun clearState() {

    }

    /**
     * The command travels in the action extra; nothing is sent once the fragment has no context.
     */
    private fun sendVisibilityBroadcast(action: String) {
        val intent = Intent("VISIBILITY_ACTION")
        intent.putExtra("action", action)
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    private fun onPlayingChanged() {

    }

    override fun openPlayer(
        songname: String?,
        songurl: String?,
        position: Int?,
    ) {
        // The !! casts turn any null argument into a NullPointerException before the player is
        // started.
        playSong(songname!!, songurl!!, position!!)
    }

    fun playSong(
        songname: String,
        songurl: String,
        position: Int,
    ) {
        startCalmPlayer(songname, songurl, position)
    }

    /**
     * Plays item songPostion of category catname from items. The background step cancels every
     * notification, stops background playback and the music service, and starts
     * BackgroundPlayService with action_play when the item is saved or the device is online;
     * onPostExecute then toggles, shows the offline sheet or refreshes the mini player.
     */
    fun playCategory(
        songPostion: Int,
        catname: String,
        items: List<*>,
    ) {
        object : CoroutineThread() {
            private var exists = fileExists
            override fun doInBackground() {

                playService?.let {
                    // Example: tapping index 3 of a category titled Rain while the service plays
                    // index 3 of rain matches ignoring case, so nothing is stopped or restarted
                    // and onPostExecute only toggles.
                    if (it.currentIndex == songPostion && it.currentTitle.equals(catname, ignoreCase = true)) return
                }

                // Checks the tapped item from the passed list rather than the service's current
                // list, since the service may still hold another category.
                exists = synchronized(this@SleepFragment) {
                    checkFileExists(songPostion, items)
                    fileExists
                }

                val mgr = context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                mgr?.cancelAll()

                ServiceUtils.stopBackgroundPlayback(context)

                val musicService = MusicUtils.service
                if (musicService != null) {
                    // MusicUtils.service is cleared after stopping so later code sees no running
                    // music service.
                    musicService.stopMusicService(context)
                    MusicUtils.service = null
                }

                // Without a saved file and without a connection the service is not started, and
                // onPostExecute shows the offline sheet instead.
                if (exists || Connectivity.isConnected(context)) {
                    val intent = Intent(context, BackgroundPlayService::class.java)
                    intent.action = "action_play"
                    intent.putExtra("YOUTUBE_TYPE", ItemType.MEDIA_PLAYING_SLEEP)
                    intent.putExtra("CURRENTPOSTION", songPostion)
                    context?.startService(intent)
                }
            }

            override fun onPostExecute() {
                if (playService != null) {
                    val svc = playService ?: return
                    // Same item of the same category: toggle play/pause instead of restarting
                    if (svc.currentIndex == songPostion && svc.currentTitle.equals(catname, ignoreCase = true)) {
                        if (svc.isPlayingNow) {
                            svc.pausePlayback()
                        } else {
                            svc.resumePlayback()
                        }
                        refreshMiniPlayer()
                        return
                    }
                }
                // Reached for a different item or when no service is bound; refreshMiniPlayer then
                // runs its own file check on the service's current item.
                if (!exists && !Connectivity.isConnected(context)) {
                    Constants.showOfflineStatusSheet(activity)
                } else {
                    refreshMiniPlayer()
                }
            }
        }.execute()
    }

    /**
     * true hides the toolbar, shows the parent's tab layout and broadcasts show; false does the
     * reverse and broadcasts hide. The tab layout is only touched when the parent fragment is a
     * TabFragment.
     */
    fun updateVisibility(isVideoActive: Boolean) {
        if (isVideoActive) {
            binding.myToolbar.visibility = View.GONE
            if (parentFragment is TabFragment) (parentFragment as TabFragment).setTabLayoutVisible(true)
            sendVisibilityBroadcast("show")
        } else {
            binding.myToolbar.visibility = View.VISIBLE
            if (parentFragment is TabFragment) (parentFragment as TabFragment).setTabLayoutVisible(false)
            sendVisibilityBroadcast("hide")
        }
    }

    /**
     * refreshMiniPlayer needs a bound service to pick the item, so without one there is nothing to
     * refresh.
     */
    override fun OnSleepVideoChaged() {
        if (playService != null) {
            refreshMiniPlayer()
        }
    }

    /**
     * Opens SleepActivity with the three category values under the extras s, l and c, marked as
     * coming from home.
     */
    override fun onCategoryClick(s: String, l: String, c: String) {
        val intent = Intent(context, SleepActivity::class.java)
        intent.putExtra("coming_from", "home")
        intent.putExtra("s", s)
        intent.putExtra("l", l)
        intent.putExtra("c", c)
        activity?.startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 9067 is the request code startCalmPlayer uses, so this block runs when
        // CalmPlayerActivity returns.
        if (requestCode == 9067) {
            if (csdiFragment != null && playService != null) {
                // Re-registers this fragment as the service listener, then copies the service's
                // current index and title into csdiFragment so its list matches what is playing.
                attachServiceListener()
                csdiFragment!!.currentPos = playService!!.currentIndex
                csdiFragment!!.currentSongName = playService!!.currentTitle
                lastPosition = playService!!.currentIndex
                // The adapter range is updated only when CSDIFragment fills frame_container: 1
                // while playing, 0 when paused, for lastPosition.
                if (currentFragment is CSDIFragment) {
                    if (playService!!.isPlayingNow) {
                        csdiFragment?.updateAdapterRange(1, lastPosition)
                    } else {
                        csdiFragment?.updateAdapterRange(0, lastPosition)
                    }
                    csdiFragment?.notifyAdapterDataChanged()
                }
            }

            // Asks the fragment in frame_container to set up its data again, CalmCategoryFragment
            // through setupViewModels and LastPlayedFragment through observeList, only while it is
            // added; any error is ignored.
            try {
                val fragment = activity?.supportFragmentManager?.findFragmentById(R.id.frame_container)
                if (fragment is CalmCategoryFragment) {
                    if (fragment.isAdded) {
                        fragment.setupViewModels()
                    }
                }

                if (fragment is LastPlayedFragment) {
                    if (fragment.isAdded) {
                        fragment.observeList()
                    }
                }

            } catch (_: Throwable) {
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding is lateinit and must exist before onViewCreated runs, because showCalmCategory
        // calls updateVisibility, which reads binding.myToolbar.
        binding = FragmentSleepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        resumed = false
    }

    override fun onDestroyBackgroundService() {
        playService = null
        // durationReceiver is registered in onViewCreated, which replaces an earlier one, and
        // removed when the service is destroyed, not in onStop.
        if (durationReceiver != null) {
            context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(durationReceiver!!) }
            durationReceiver = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing resumed stops sleepDataReceiver from binding while the fragment is not in the
        // foreground.
        resumed = false
    }

    /**
     * Marks lastPosition as paused, range value 0, in the CSDIFragment adapter unless
     * onUpdateState has turned updates off.
     */
    override fun onPauseVideo() {

        playService?.let {
            lastPosition = it.currentIndex
            csdiFragment?.let { i->
                if (resumeEnabled){
                    i.updateAdapterRange(0, lastPosition)
                }
            }
        }
    }

    /**
     * Same as onPauseVideo but with range value 1 for the playing state.
     */
    override fun onPlayVideo() {
        playService?.let {
            lastPosition = it.currentIndex
            csdiFragment?.let { i->
                if (resumeEnabled){
                    i.updateAdapterRange(1, lastPosition)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * Each receiver is set up in its own try block so a failure in one still lets the others
     * register; super.onStart is called last.
     */
    override fun onStart() {
        try {
            sleepDataReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Rebinds the service when sleep data has been played, but only while the
                    // fragment is resumed.
                    if (intent.action == "com.android.music.sleepdataplayed" && resumed) {
                        val svcIntent = Intent(activity, BackgroundPlayService::class.java)
                        activity?.bindService(svcIntent, serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY)
                    }
                }
            }
            val sleepDataPlayed = IntentFilter()
            sleepDataPlayed.addAction("com.android.music.sleepdataplayed")
            context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(sleepDataReceiver!!, IntentFilter(sleepDataPlayed)) }

            // BIND_ADJUST_WITH_ACTIVITY lets the service's importance follow the visible activity;
            // the binding is released in onStop.
            val svc = Intent(context, BackgroundPlayService::class.java)
            activity?.bindService(svc, serviceConnection, Context.BIND_ADJUST_WITH_ACTIVITY)
        } catch (_: Exception) {
        }

        try {
            nextPrevReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == "nextprevcalm") {
                        if (playService != null) {
                            // Example with 5 items: next from 2 gives item 3, next from 4 gives
                            // item 0, previous from 0 gives item 4. The adapter is told 0 for next
                            // and 1 for previous, with the received position.
                            val next = intent.getBooleanExtra("next", true)
                            val nextPosition = intent.getIntExtra("nextposition", 0)
                            val songName = intent.getStringExtra("songname")
                            val allSongsData = playService!!.sleepItems

                            if (songName != null) {
                                // Titles wrap around at both ends of the list
                                if (next) {
                                    if (allSongsData != null) {
                                        // The cast requires every entry in sleepItems to be
                                        // SleepDataResponse.SleepItemDetails.
                                        songTitle = if ((allSongsData.size - 1) > nextPosition) (allSongsData[nextPosition + 1] as SleepDataResponse.SleepItemDetails).title
                                        else (allSongsData[0] as SleepDataResponse.SleepItemDetails).title
                                    }
                                    csdiFragment?.updateAdapterItem(0, nextPosition, songTitle)
                                } else {
                                    if (allSongsData != null) {
                                        songTitle = if (nextPosition >= 1) (allSongsData[nextPosition - 1] as SleepDataResponse.SleepItemDetails).title
                                        else (allSongsData[allSongsData.size - 1] as SleepDataResponse.SleepItemDetails).title
                                    }
                                    csdiFragment?.updateAdapterItem(1, nextPosition, songTitle)
                                }
                            }
                        }
                    }
                }
            }
            val prev = IntentFilter("nextprevcalm")
            context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(nextPrevReceiver!!, prev) }
        } catch (_: Exception) {
        }


        try {
            bufferReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == "currentbuffer") {
                        if (playService != null) {
                            val bufferingCount = intent.getIntExtra("currentBuffer", 0)
                            // A count above 1 goes to onPlayingChanged; 0, 1 or a missing extra go
                            // to clearState.
                            if (bufferingCount > 1) {
                                onPlayingChanged()
                            } else {
                                clearState()
                            }
                        }
                    }
                }
            }
            val bufferIntentFilter = IntentFilter("currentbuffer")
            context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(bufferReceiver!!, bufferIntentFilter) }
        } catch (_: Exception) {
        }

        super.onStart()
    }


    /**
     * Undoes onStart: each receiver is unregistered and nulled only if it was registered, and
     * unbindService sits in a try because it throws when no binding is held.
     */
    override fun onStop() {
        if (nextPrevReceiver != null) {
            context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(nextPrevReceiver!!) }
            nextPrevReceiver = null
        }
        if (sleepDataReceiver != null) {
            context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(sleepDataReceiver!!) }
            sleepDataReceiver = null
        }
        if (bufferReceiver != null) {
            context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(bufferReceiver!!) }
            bufferReceiver = null
        }
        try {
            activity?.unbindService(serviceConnection)
        } catch (_: Exception) {
        }
        super.onStop()
    }

    override fun onVideoChanged(videoItem: VideoFileInfo) {

    }


    private var durationReceiver: DurationReceiver? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        durationReceiver?.let { r -> context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(r) } }
        durationReceiver = DurationReceiver()
        val durationFilter = IntentFilter("calmduration")
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(durationReceiver!!, durationFilter) }
        // Places the category list with restoreScroll false, and refreshMiniPlayer shows the mini
        // player if a bound service is already in sleep mode.
        showCalmCategory(false)
        refreshMiniPlayer()
    }

    // Sets fileExists when the item's stream is already saved in the app's files directory
    fun checkFileExists(integer: Int?, list: List<*>?) {
        try {

            // A null list or index, an index out of range or an item of another type throws here
            // and ends in fileExists false.
            val item = list!!.get(integer!!) as SleepDataResponse.SleepItemDetails
            val streamUrl: String = item.streamUrl ?: ""

            // Example: a stream URL ending in /rain.mp3 has rain.mp3 as its last segment, giving
            // fileName rain, so the check looks for filesDir/rain. An empty streamUrl leaves no
            // segments and a last segment without a dot makes substring throw; both end in false.
            val url = streamUrl.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

            val x: String = url[url.size - 1]
            var fileName = x.substring(0, x.indexOf(".", 0, false))

            // A last segment starting with a dot gives an empty fileName; this return leaves
            // fileExists unchanged.
            if (fileName.isEmpty() || streamUrl.isEmpty()) {
                return
            }

            val dir = File(context?.filesDir, fileName)
            fileExists = dir.exists()

        } catch (err: Exception) {
            fileExists = false
        }
    }

    /**
     * Forwards to playCategory; any null argument throws at the !! casts.
     */
    override fun resumePlayback(integer: Int?, string: String?, sleepItemDetails: List<*>?) {
        playCategory(integer!!, string!!, sleepItemDetails!!)
    }

    override fun onUpdateState(resume: Boolean) {
        resumeEnabled = resume
    }

    /**
     * Looked up on each read, so it is null when detached or when frame_container holds no
     * fragment.
     */
    val currentFragment: Fragment?
        get() = activity?.supportFragmentManager?.findFragmentById(R.id.frame_container)

    /**
     * Uses the activity's fragment manager, not the child one, and commitAllowingStateLoss so the
     * replace goes through even after state was saved. Returns quietly when detached.
     */
    fun showCalmCategory(restoreScroll: Boolean?) {
        val fragmentManager = activity?.supportFragmentManager ?: return
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = CalmCategoryFragment().apply {
            itemListener = this@SleepFragment
            this.sectionsHidden = true
            this.restoreScroll = restoreScroll
        }
        fragmentTransaction.replace(R.id.frame_container, fragment)
        fragmentTransaction.commitAllowingStateLoss()
        updateVisibility(true)
    }

    /**
     * Started for result with 9067 so onActivityResult can resync the listener and the list when
     * the player closes.
     */
    fun startCalmPlayer(songname: String, songurl: String, position: Int) {
        val intent = Intent(activity, CalmPlayerActivity::class.java).apply {
            putExtra("SONGNAME", songname)
            putExtra("SONGURL", songurl)
            putExtra("UPDATEDPOSFORBOTTOM", position)
            putExtra("LOADSLEEPACTIVITY", true)
        }
        startActivityForResult(intent, 9067)
    }

    /**
     * Each calmduration broadcast calls onPlayingChanged; its extras are not read.
     */
    inner class DurationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onPlayingChanged()
        }
    }
}
