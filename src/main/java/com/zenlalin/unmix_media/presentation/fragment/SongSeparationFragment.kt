/*
 * Plays the separated tracks of one song side by side and keeps them in step. When the shared view
 * model emits the track URLs, one ExoPlayer per URL is built over a disk cache. A muted
 * MediaPlayer for the vocal URL is prepared on an IO coroutine and serves as the clock for
 * position, duration and completion. The adapter reports which tracks are switched on through
 * updatePlaylist, and syncPlayers starts those at the clock's position and pauses the rest; play,
 * seek, rewind and forward move the clock and every ExoPlayer together. A once-a-second loop on
 * the handler mirrors the clock into the seek bar, and onDestroy releases every player.
 */
package com.zenlalin.unmix_media.presentation.fragment

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlalin.unmix_media.R
import com.zenlalin.unmix_media.databinding.FragmentSongSeparationBinding
import com.zenlalin.unmix_media.domain.model.PlayList
import com.zenlalin.unmix_media.presentation.adapter.PlayListener
import com.zenlalin.unmix_media.presentation.adapter.SeparationAdapter
import com.zenlalin.unmix_media.presentation.view_model.UnMixMediaViewModel
import com.zenlalin.unmix_media.utils.NetworkHelper
import com.zenlalin.unmix_media.utils.Utils
import com.ixrovel.music.MusicUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File

@UnstableApi
class SongSeparationFragment : Fragment(), PlayListener {

    /**
     * Created in onViewCreated with this fragment as its PlayListener, so track toggles in the
     * list come back through updatePlaylist.
     */
    private lateinit var adapter: SeparationAdapter
    /**
     * Set in onCreateView; every use goes through ?., so calls that run without a view do nothing.
     */
    private var binding: FragmentSongSeparationBinding? = null
    private var userId: String? = null
    private var songName: String? = null
    /**
     * Muted clock track: its position and duration drive the seek bar and every ExoPlayer seek,
     * while all sound comes from the ExoPlayers.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var updateRunnable: Runnable? = null
    /**
     * State the play button asked for; syncPlayers calls play() on a track only while this is
     * true.
     */
    private var isPlaying = false
    /**
     * True only when onResume paused the external MusicUtils service, so onDestroy resumes only
     * what this screen paused.
     */
    private var wasServiceBound = false
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    private lateinit var networkHelper: NetworkHelper
    private val viewModel: UnMixMediaViewModel by sharedViewModel()

    private var playList: List<String> = listOf()
    /**
     * Parallel to exoPlayers: entry i holds the on/off flag for player i, and both follow the
     * order of the URL list.
     */
    private val playerMedias = ArrayList<PlayerMedia>()
    private val exoPlayers = ArrayList<ExoPlayer>()
    /**
     * Bound to the Looper of the thread that constructs the fragment; the seek bar loop and
     * prepareMediaPlayer's hand-over both post here.
     */
    private val handler = Handler()
    /**
     * Read by onAudioFocusChange to decide whether a focus loss pauses playback.
     */
    private var volumeOn = true


    // Handles UI events emitted by the view model
    private fun observeUiEvents() {
        // Collection is tied to the fragment's lifecycle, not the view's; collectLatest cancels an
        // unfinished handler when a newer event arrives.
        lifecycleScope.launch {
            viewModel.eventFlow.collectLatest { event ->
                when (event) {
                    is UnMixMediaViewModel.UIEvent.ShowSnackBar -> {
                        // Matched on the exact message text; any other snackbar message is
                        // ignored, as are the two loader events below.
                        if (event.message == "No internet connection.") {
                            binding?.progressScreen?.contentLayout?.visibility = View.GONE
                            setControlsEnabled(true)
                            activity?.let {
                                Utils.showNoInternetDialog(
                                    it
                                )
                            }
                        }
                    }

                    is UnMixMediaViewModel.UIEvent.HideLoader -> {
                    }

                    is UnMixMediaViewModel.UIEvent.ShowLoader -> {
                    }
                }
            }
        }
    }

    // Setup click listeners for UI elements
    private fun setupClickListeners() {
        binding?.backButton?.setOnClickListener { onBackClick(it) }
        binding?.play?.setOnClickListener { onPlayPauseClick(it) }
        binding?.rewind?.setOnClickListener { onRewindClick(it) }
        binding?.forward?.setOnClickListener { onForwardClick(it) }
    }

    // Handle back button click
    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    // Handle play/pause button click
    private fun onPlayPauseClick(view: View) {
        Log.d("play_sound", "focusChanged 3 set false")
        // Play and pause both clear volumeOn, so a focus loss right after this click only sets the
        // flag back (see onAudioFocusChange).
        volumeOn = false
        mediaPlayer?.setVolume(0.0f, 0.0f)
        // The clock's real state picks the branch, not the isPlaying field.
        if (mediaPlayer?.isPlaying == true) {
            isPlaying = false
            binding?.play?.setImageResource(R.drawable.play_icon)
            pausePlayback()
        } else {
            Log.d("play_sound", "play called")
            // Set before syncPlayers, which only starts ExoPlayers while isPlaying is true.
            isPlaying = true
            binding?.play?.setImageResource(R.drawable.pause_icon)
            // ExoPlayers start here whether or not audio focus is granted below; only the
            // MediaPlayer clock waits for focus.
            syncPlayers()
            if (isPlaying) {
                try {
                    val result = requestAudioFocus()
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // Obtain audio focus before playing
                        Log.d("play_sound", "play start")
                        mediaPlayer?.start()
                    }
                } catch (e: Exception) {
                    // If the focus request throws, the clock starts anyway.
                    mediaPlayer?.start()
                }
            }
        }
    }

    // Handle rewind button click
    private fun onRewindClick(view: View) {
        // Needs a prepared mediaPlayer; the !! throws when there is none.
        var currentPosition = mediaPlayer?.currentPosition!!
        mediaPlayer?.setVolume(0.0f, 0.0f)
        // At position 0 nothing moves; otherwise 5 s back, floored at 0: 3200 ms gives -1800,
        // coerced to 0.
        if (currentPosition != 0) {
            currentPosition -= 5000
            currentPosition =
                currentPosition.coerceAtLeast(0) // Ensure currentPosition is not less than 0
            // ExoPlayers, seek bar and clock are all moved to the same millisecond.
            seekPlayers(currentPosition.toLong())
            mediaPlayer?.setVolume(0.0f, 0.0f)
            binding?.seekbar?.progress = currentPosition
            mediaPlayer?.seekTo(currentPosition)
            mediaPlayer?.setVolume(0.0f, 0.0f)
            binding?.textInit?.text = formatDuration(currentPosition.toLong())
        }
    }

    // Handle forward button click
    private fun onForwardClick(view: View) {
        // Needs a prepared mediaPlayer; both !! uses throw when there is none.
        var currentPosition = mediaPlayer?.currentPosition!!
        currentPosition += 5000
        // Example: at 178000 ms of a 180000 ms clock, 183000 is capped to 180000.
        currentPosition =
            currentPosition.coerceAtMost(mediaPlayer?.duration!!) // Ensure currentPosition is not greater than duration
        mediaPlayer?.setVolume(0.0f, 0.0f)
        seekPlayers(currentPosition.toLong())
        mediaPlayer?.setVolume(0.0f, 0.0f)
        binding?.seekbar?.progress = currentPosition
        mediaPlayer?.seekTo(currentPosition)
        mediaPlayer?.setVolume(0.0f, 0.0f)
        binding?.textInit?.text = formatDuration(currentPosition.toLong())
    }

    // Set UI controls enabled or disabled
    private fun setControlsEnabled(enabled: Boolean) {
        // Locks input while the separation loads and unlocks it when loading ends, fails or finds
        // no connection.
        binding?.backButton?.isEnabled = enabled
        binding?.play?.isEnabled = enabled
        binding?.rewind?.isEnabled = enabled
        binding?.forward?.isEnabled = enabled
        binding?.seekbar?.isEnabled = enabled
    }


    // Keep the MediaPlayer muted
    private fun restoreVolume() {
        mediaPlayer?.setVolume(0.0f, 0.0f)
    }

    // Called when the MediaPlayer is prepared
    private fun onPrepared(mp: MediaPlayer) {
        // Starts the once-a-second seek bar loop; this listener is attached in setupSeekBar.
        startUpdatingSeekBar()
    }
    // Called when the MediaPlayer finishes playback
    private fun onCompletion(mp: MediaPlayer?) {
        // Rewinds the clock and every ExoPlayer to 0, then pauses them all and stops the loop, so
        // the next play starts from the top.
        mediaPlayer?.setVolume(0.0f, 0.0f)
        mediaPlayer?.seekTo(0)
        seekPlayers(0)
        binding?.textInit?.text = formatDuration(mediaPlayer?.currentPosition?.toLong() ?: 0L)
        isPlaying = false
        binding?.play?.setImageResource(R.drawable.play_icon)
        pausePlayback()
        volumeOn = false
        binding?.seekbar?.progress = 0
        mediaPlayer?.setVolume(0.0f, 0.0f)
    }

    // Callback for audio focus change
    private fun onAudioFocusChange(focusChange: Int) {
        Log.d("play_sound", "focusChanged $focusChange")
        // Only a permanent loss is handled; transient losses and gains change nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            Log.d("play_sound", "focusChanged $volumeOn")
            // Pausing needs both flags true; play, pause, completion and a user seek clear
            // volumeOn, so the first loss after those only sets it back to true and a later loss
            // pauses.
            if (isPlaying == true && volumeOn == true) {
                Log.d("play_sound", "focusChanged set true")
                volumeOn = true
                mediaPlayer?.setVolume(0.0f, 0.0f)
                isPlaying = false
                binding?.play?.setImageResource(R.drawable.play_icon)
                pausePlayback()
            } else {
                Log.d("play_sound", "focusChanged set true 2")
                volumeOn = true
            }
        }
    }

    /**
     * Body of the loop started by startUpdatingSeekBar: copies the clock into the seek bar and
     * elapsed label, then reposts itself; with no clock it only reposts.
     */
    private fun updateSeekBar() {
        val newSeekBar = mediaPlayer?.currentPosition
        if (newSeekBar != null) {
            Log.d("Hii_seekbar", "newSeekBar: + $newSeekBar")
            binding?.seekbar?.progress= newSeekBar
            mediaPlayer?.setVolume(0.0f, 0.0f)

            binding?.textInit?.text = formatDuration(newSeekBar.toLong())
        }
        // updateRunnable is non-null here because this only runs from inside it.
        handler.postDelayed(updateRunnable!!, 1000) // Update every second
    }

    /**
     * Splits milliseconds into minutes and seconds without wrapping hours: 125000 gives 02:05,
     * 3725000 gives 62:05.
     */
    private fun formatDuration(duration: Long): String {
        val minutes = duration / 1000 / 60
        val seconds = duration / 1000 % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Called once from onViewCreated, after the adapter exists, to start the separation-state and
     * UI-event collectors.
     */
    private fun loadSeparationFile() {
        try {
            lifecycleScope.launch {
                // Each emission is handled in order; every one carrying files rebuilds the players
                // through setPlayList.
                viewModel.separatedFileFlow.collect { state ->
                    if (state.isLoading == true) {
                        // Show loader
                        binding?.progressScreen?.contentLayout?.visibility = View.VISIBLE
                        setControlsEnabled(false)
                    } else {
                        // Handle separate file data
                        val list = state.separateFileData.files
                        // A null or empty file list counts as no result and shows the empty view
                        // instead of the list.
                        if (list != null && list.isNotEmpty()) {
                            Log.d(
                                "separateFileData_log",
                                state.separateFileData.files.toString()
                            )
                            // Stop loader
                            binding?.progressScreen?.contentLayout?.visibility = View.GONE
                            setControlsEnabled(true)
                            // Skipped if the adapter has not been assigned yet.
                            if (::adapter.isInitialized) {
                                adapter.setItems(list)
                            }
                            // File entries go to the adapter while the URL list builds the
                            // players; updatePlaylist matches the two by position, so both must
                            // share one order.
                            setPlayList(state.separateFileUrl)
                            binding?.zrp?.visibility = View.GONE
                            binding?.songRv?.visibility = View.VISIBLE
                            Log.d("separateFileData_log", "done")
                        } else {
                            Utils.dismissProgressDialog()
                            binding?.progressScreen?.contentLayout?.visibility = View.GONE
                            setControlsEnabled(true)
                            binding?.zrp?.visibility = View.VISIBLE
                            binding?.songRv?.visibility = View.GONE
                        }
                    }
                }
            }
            // The try only covers starting the coroutines; errors inside the collectors are not
            // caught here.
            observeUiEvents()
        } catch (ex: Throwable) {
        }
    }

    // Function to update play statuses
    override fun updatePlaylist(list: ArrayList<PlayList>) {
        try {
            // Index i in the adapter's list sets playerMedias[i]. A longer list throws at the
            // first extra index: flags already set stay, syncPlayers is skipped, and the error is
            // only logged.
            list.forEachIndexed { index, playlist ->
                playerMedias[index].shouldPlay = playlist.isPlaying
            }
            syncPlayers()
        } catch (ex: Throwable) {
            Log.d("faltu_", ex.toString())
        }
    }

    private fun setPlayList(urls: List<String>?) {
        // Cleared first, so a null or empty list leaves no earlier URLs stored.
        playList = listOf()
        if (urls != null && urls.isNotEmpty()) {
            playList = urls
            //if we start media
            createPlayers(urls)
        } else {
            // remove the loader here
            Utils.dismissProgressDialog()
        }
    }

    private fun createPlayers(list: List<String>) {
        // Old ExoPlayers are released before new ones are built, so a repeated emission leaves no
        // players running; the MediaPlayer clock is kept.
        playerMedias.clear()
        exoPlayers.forEach {
            it.release()
        }
        exoPlayers.clear()
        list.forEach {
            val mediaSource = MediaItem.fromUri(it)
            // Every factory wraps the one process-wide cache from Media3Cache.
            val dataSourceFactory = createDataSourceFactory(requireContext())
            val mediaSourceFactory =
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaSource)
            val exoPlayer = ExoPlayer.Builder(requireContext()).build().apply {
                setMediaItem(mediaSource)
                // setMediaSource replaces the item set just above, so playback reads through the
                // cache-backed source.
                setMediaSource(mediaSourceFactory)
                prepare()
            }

            exoPlayers.add(exoPlayer)
            // Each new track starts switched off until updatePlaylist turns it on.
            playerMedias.add(PlayerMedia(it, false))
            // Only a URL containing "vocal" (any case) drives the MediaPlayer clock; the null
            // checks in prepareMediaPlayer mean only the first such track prepared is used.
            if (it.contains("vocal", true)) {
                // MediaPlayer.prepare() blocks, so it runs off the main thread; the visibility
                // change goes back to Main, after prepareMediaPlayer's hand-over to mediaPlayer.
                CoroutineScope(Dispatchers.IO).launch {
                    prepareMediaPlayer(it)
                    withContext(Dispatchers.Main) {
                        if (mediaPlayer != null) binding?.playerLayout?.visibility = View.VISIBLE
                    }
                }
            } else {
                // Runs for each non-vocal URL.
                Utils.dismissProgressDialog()
            }

        }

    }

    /**
     * Rerun on each prepareMediaPlayer hand-over; each run replaces the previous clock and seek
     * bar listeners.
     */
    private fun setupSeekBar() {
        Log.d("Hii_seekbar", "newSeekBar called: $mediaPlayer")

        // Set listeners for MediaPlayer preparation and completion
        mediaPlayer?.setOnPreparedListener { onPrepared(it) }
        mediaPlayer?.setOnCompletionListener { onCompletion(it) }

        // Set up SeekBar change listener
        binding?.seekbar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Dragging to the end (progress at or past max) sends every track to the
                    // clock's duration and resets the bar and label to zero.
                    if (progress >= binding?.seekbar?.max!!) {
                        mediaPlayer?.apply { seekTo(this.duration) }
                        seekPlayers(mediaPlayer?.duration?.toLong() ?: 0L)
                        binding?.textInit?.text = "00:00"

                        binding?.seekbar?.progress = 0
                    } else {
                        // Any other drag seeks every track to the dragged value; seek bar units
                        // are milliseconds because max is set from the duration in ms.
                        volumeOn = false
                        mediaPlayer?.seekTo(progress)
                        seekPlayers(progress.toLong())//for vocals and other track
                        binding?.textInit?.text =
                            formatDuration(mediaPlayer?.currentPosition?.toLong() ?: 0L)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mediaPlayer?.setVolume(0.0f, 0.0f)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                mediaPlayer?.setVolume(0.0f, 0.0f)
            }
        })

        // Keep the MediaPlayer muted after a short delay
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ restoreVolume() }, 300)
    }

    /**
     * Pauses every ExoPlayer and the clock and stops the seek bar loop; flags and the play icon
     * are left to the caller.
     */
    private fun pausePlayback() {
        exoPlayers.forEach {
            it.pause()
        }
        mediaPlayer?.pause()
        Log.d("duration_onPause", mediaPlayer?.currentPosition.toString())
        stopUpdatingSeekBar()
    }

    /**
     * An ExoPlayer that should play and is idle is moved to the clock's position and started if
     * isPlaying; one already playing is left alone so it doesn't jump; switched-off players pause.
     */
    private fun syncPlayers() {
        playerMedias.forEachIndexed { index, it ->
            if (it.shouldPlay) {
                if (exoPlayers[index].isPlaying.not()) {
                    // Needs mediaPlayer set; the !! throws otherwise.
                    exoPlayers[index].seekTo(mediaPlayer?.currentPosition!!.toLong())
                    if (isPlaying) {
                        exoPlayers[index].play()
                    }
                }
            } else {
                exoPlayers[index].pause()
            }
        }
        mediaPlayer?.setVolume(0.0f, 0.0f)
        // The seek bar loop restarts even when nothing is playing.
        startUpdatingSeekBar()
    }

    private fun releasePlayers() {
        // The loop stops first so it cannot read the clock after release.
        stopUpdatingSeekBar()
        exoPlayers.forEach {
            it.release()
        }
        exoPlayers.clear()
        // If focus was never requested, audioFocusRequest!! throws after release; the catch
        // swallows it and the reference is still cleared below.
        try {
            mediaPlayer?.apply {
                stop()
                release()
                audioManager?.abandonAudioFocusRequest(audioFocusRequest!!)
            }
        } catch (ex: Throwable) {

        }

        mediaPlayer = null

    }

    /**
     * Asks for full, non-transient focus; later changes reach onAudioFocusChange.
     */
    private fun requestAudioFocus(): Int {
        audioFocusRequest =
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener { onAudioFocusChange(it) }
                .build()

        // Returns AUDIOFOCUS_REQUEST_FAILED when there is no AudioManager. Each
        // call builds a new request, and this is the one releasePlayers abandons.
        return audioFocusRequest?.let { audioManager?.requestAudioFocus(it) } ?: AudioManager.AUDIOFOCUS_REQUEST_FAILED
    }

    /**
     * Moves every ExoPlayer, on or off, so a track switched on later starts from the same place.
     */
    private fun seekPlayers(seekTime: Long) {
        exoPlayers.forEach {
            it.seekTo(seekTime)// Update ExoPlayer position
        }
        mediaPlayer?.setVolume(0.0f, 0.0f)
    }

    /**
     * Runs on an IO coroutine. If a clock already exists no new player is made, player stays null,
     * and only the duration and seek bar are refreshed.
     */
    private fun prepareMediaPlayer(filePath: String) {
        try {
            var player: MediaPlayer? = null
            if (mediaPlayer == null) {
                player = MediaPlayer()
                try {
                    player.setDataSource(filePath)
                    player.prepare()
                    player.setVolume(0.0f, 0.0f)
                } catch (ex: Throwable) {
                    // A failed source or prepare releases the new player and returns, so the
                    // duration is not read either.
                    player.release()
                    return
                }

            }
            // Read off the main thread; when null, the seek bar max and end label keep their
            // values.
            val duration = Utils.getAudioDuration(filePath)
            handler.post {
                // Only the main thread sets mediaPlayer: a player prepared after the screen was
                // destroyed, or after another track became the clock, is released here.
                if (mediaPlayer == null && lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    mediaPlayer = player
                } else {
                    player?.release()
                }
                if (duration != null) {
                    binding?.seekbar?.setMax(duration.toInt())
                    binding?.textInit2?.text = formatDuration(duration)
                }
                // Rebinds the listeners to whatever mediaPlayer now holds.
                setupSeekBar()
            }
        } catch (ex: Throwable) {

        }
    }

    /**
     * Removes any pending run first so only one loop exists, then runs it at once on the handler.
     */
    private fun startUpdatingSeekBar() {
        Log.d("Hii_seekbar", "startUpdatingSeekBar called: ")
        stopUpdatingSeekBar()
        updateRunnable = Runnable {
            updateSeekBar()
        }
        handler.post(updateRunnable!!)
    }

    private fun stopUpdatingSeekBar() {
        // Removes only pending posts of the current runnable.
        updateRunnable?.let { handler.removeCallbacks(it) }
    }

    @UnstableApi
    object Media3Cache {
        private var cache: SimpleCache? = null

        fun getCache(context: Context): SimpleCache {
            if (cache == null) {
                val cacheDirectory = File(context.cacheDir, "media3_cache")
                // 500 × 1024 × 1024 = 524,288,000 bytes; least recently used content is evicted
                // beyond that.
                val cacheSize = 500 * 1024 * 1024L // 500MB
                val cacheEvictor = LeastRecentlyUsedCacheEvictor(cacheSize)
                val databaseProvider = StandaloneDatabaseProvider(context)
                cache = SimpleCache(cacheDirectory, cacheEvictor, databaseProvider)
            }
            return cache!!
        }
    }

    /**
     * Reads go through the shared cache, falling back to DefaultDataSource for network, file and
     * content URIs; with FLAG_IGNORE_CACHE_ON_ERROR a cache read error makes the rest of that
     * request bypass the cache.
     */
    private fun createDataSourceFactory(context: Context): DataSource.Factory {
        val cache = Media3Cache.getCache(context)
        val upstreamDataSourceFactory = DefaultDataSource.Factory(context)
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys must match those written by newInstance.
        arguments?.let {
            userId =
                it.getString("userId")
            songName =
                it.getString("songName")
        }
        // Used by requestAudioFocus and releasePlayers.
        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        networkHelper = NetworkHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentSongSeparationBinding.inflate(inflater, container, false)
        // Everywhere else the binding is read back through ?..
        return binding!!.root
    }

    // companion object for creating instances of the fragment
    companion object {
        /**
         * Stores both values under the keys onCreate reads.
         */
        fun newInstance(userId: String, songName: String): SongSeparationFragment {
            val fragment = SongSeparationFragment()
            val args = Bundle()
            args.putString("userId", userId)
            args.putString("songName", songName)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Players are released before the external service resumes, so the two never play at once.
        releasePlayers()
        // Resumes the external service only if this screen paused it.
        if (MusicUtils.service != null && wasServiceBound) {
            wasServiceBound = false
            MusicUtils.service.play()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume pauses external music if it is playing and records that, so onDestroy can
        // restart it.
        if (MusicUtils.service != null && MusicUtils.service.isPlaying()) {
            wasServiceBound = true
            MusicUtils.service.pause()
        } else {
            wasServiceBound = false

        }
    }

    override fun onStop() {
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        // A missing or empty name hides the title view.
        if (songName.isNullOrEmpty().not()) {
            binding?.nameSong?.text = songName
        } else {
            binding?.nameSong?.visibility = View.GONE
        }
        binding?.songRv?.layoutManager = LinearLayoutManager(context)

        // Must be assigned before loadSeparationFile starts collecting.
        adapter = context?.let { SeparationAdapter(it, viewModel, songName ?: "", this) }!!
        binding?.songRv?.adapter = adapter
        loadSeparationFile()
    }

}
