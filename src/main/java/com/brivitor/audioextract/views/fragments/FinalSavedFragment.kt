/*
 * Shows the result of an audio conversion: the file's name and size, an ExoPlayer preview, and
 * buttons to open, share or set the file as a ringtone, view conversion history, or leave. The
 * file path comes from newInstance's bundle, read in onAttach, or, when comingFromVideoFolder is
 * false, from the navigation args in onActivityCreated, which then builds the player and loads the
 * file. The fragment listens to the player, so state changes request or abandon audio focus. Focus
 * changes are posted to a Handler that pauses playback on a full loss. The player lives from
 * onActivityCreated until onDestroyView releases it.
 */
package com.brivitor.audioextract.views.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.provider.MediaStore.Audio.Media
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.SimpleExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.navigation.Navigation
import com.brivitor.audioextract.Mp3ConverterConstants
import com.brivitor.audioextract.databinding.FragmentFinalSavedBinding
import com.ixrovel.music.CommonDetailsActivity
import com.ixrovel.themelib.NewFirebaseAnalyticsUtils
import com.ixrovel.themelib.R
import com.ixrovel.themelib.ui.Crashlytics
import es.dmoral.toasty.Toasty
import idv.luchafang.videotrimmerexample.getUriFromPath
import idv.luchafang.videotrimmerexample.openFileWith
import idv.luchafang.videotrimmerexample.setAsRingtone
import idv.luchafang.videotrimmerexample.shareFile
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import query.QuerySelection
import query.QueryType

@UnstableApi
class FinalSavedFragment:Fragment(),Player.Listener {
    /**
     * Built in onActivityCreated and released in onDestroyView; being lateinit, any use before
     * onActivityCreated throws.
     */
    lateinit var player: SimpleExoPlayer
    /**
     * Must be set before loadMedia runs; onActivityCreated assigns it on the line just before that
     * call.
     */
    lateinit var dataSourceFactory: DataSource.Factory
    var audioManager: AudioManager? = null
    lateinit var binding: FragmentFinalSavedBinding
    /**
     * onActivityResult compares against this value; only results with this code and RESULT_OK
     * update the thumbnail.
     */
    val requestCode = 121


     /**
      * newInstance writes under this key and onAttach reads it back; both go through an instance
      * field, so the key always matches.
      */
     val videoPathKey = "FINAL_VIDEO_PATH"
     var videoPath = ""
     val comingFromKey = "COMMING_FROM_VIDEO_FOLDER_FINAL"
     /**
      * onAttach overwrites this with getBoolean, which yields false when arguments exist but lack
      * the key; only a fragment without arguments keeps true.
      */
     var comingFromVideoFolder = true
        companion object{
            @JvmStatic
            fun newInstance(videoPath:String,comingFromVideoFolder:Boolean):FinalSavedFragment{
                val fragment = FinalSavedFragment()
                val bundle = Bundle()
                bundle.putString(fragment.videoPathKey,videoPath)
                bundle.putBoolean(fragment.comingFromKey,comingFromVideoFolder)
                fragment.arguments =bundle
                return fragment
            }

            /**
             * Looks up the MediaStore audio row whose DATA column equals the absolute path and
             * returns its content URI. With no row, it inserts one for an existing file and
             * returns the insert result, or returns null when the file is missing. The caller runs
             * it on an IO thread.
             */
            fun getMediaUri(context: Context, file: File): Uri? {
                val filePath = file.absolutePath
                val cursor: Cursor? = context.getContentResolver().query(
                    Media.EXTERNAL_CONTENT_URI,
                    arrayOf(Media._ID),
                    Media.DATA + "=? ",
                    arrayOf(filePath), null
                )
                // An empty or null cursor falls through to the insert branch; if several rows
                // match, only the first is used.
                if (cursor != null && cursor.moveToFirst()) {
                    val id: Int = cursor.getInt(cursor.getColumnIndex(Media._ID))
                    cursor.close()
                    // A row with _ID 42, for example, gives EXTERNAL_CONTENT_URI with "/42"
                    // appended.
                    return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "" + id)
                } else {
                    cursor?.close()
                    return if (file.exists()) {
                        val values = ContentValues()
                        values.put(Media.DATA, filePath)
                        context.getContentResolver().insert(
                            Media.EXTERNAL_CONTENT_URI, values
                        )
                    } else {
                        null
                    }
                }
            }
        }

    /**
     * Clearing playWhenReady stops playback but keeps the prepared media and position; onPause and
     * a full focus loss both call this.
     */
    fun pausePlayback() {
        player.playWhenReady = false
        val state: Int = player.playbackState
    }
    /**
     * A blank path returns before preparing anything, so the player stays empty. Otherwise it
     * builds a progressive source through dataSourceFactory, prepares it paused, and sets
     * REPEAT_MODE_OFF, replacing the repeat-all mode set in onActivityCreated.
     */
    private fun loadMedia(localFile: String) {
        if (localFile.isBlank()){
            return
        }

        val videoUri: Uri = getUriFromPath(localFile)

        val videoSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(videoUri))

       player.playWhenReady = false
        player.prepare(videoSource)
        player.repeatMode = Player.REPEAT_MODE_OFF
        binding.playerView.setShutterBackgroundColor(ContextCompat.getColor(requireContext(), R.color.semi_transparent_25))
        binding.playerView.player=player
        binding.playerView.requestFocus()
    }
    fun resetPlayback() {
        player.playWhenReady = false
        val state: Int = player.playbackState
    }

    /**
     * Size uses integer division, so only whole units show: 3,500,000 bytes gives 3417 kb and 3
     * mb, shown as "3 mb". 1,500,000 bytes gives 1464 kb and 1 mb, which is not above 1, so "1464
     * kb" shows. A missing file leaves both texts unchanged.
     */
    private fun showFileInfo(path: String){
        val file = File(path)
        if(file.exists()){
            binding.titleText.setText(file.name)
            val kb = file.length() / 1024
            val mb = kb / 1024
            if(mb>1){
                binding.sizeText.text = mb.toString()+" mb"
            }else{
                binding.sizeText.text = kb.toString()+" kb"
            }
        }
    }

    /**
     * The order matters: the path is settled first so showFileInfo and loadMedia see it, and the
     * player and dataSourceFactory exist before loadMedia uses them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The navigation-arg path replaces whatever onAttach read; arguments!! throws if the
        // fragment has no arguments.
        if(!comingFromVideoFolder){
             videoPath = FinalSavedFragmentArgs.fromBundle(arguments!!).convertdAudioPath

        }
        showFileInfo(videoPath)
        // Both branches finish the activity; only the video-folder case reports RESULT_OK to the
        // caller first.
        binding.toolbar.homeButton.setOnClickListener {
            if(comingFromVideoFolder){
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }else {
                requireActivity().finish()
            }
        }
        // History opens only when the converter directory exists, otherwise an error toast shows;
        // the analytics event is sent in both cases.
        binding.historyButton.setOnClickListener {
            if (Mp3ConverterConstants.converterDirectoryExists()) {
                CommonDetailsActivity.launch(
                    activity,
                    QueryType.MP3CONVERTER,
                    "",
                    "",
                    1,
                    "RocksMp3Converter",
                    "RocksMp3Converter",
                    true
                )
            }else{
                context?.let { ctx ->
                    Toasty.error(ctx, "No history exists").show()
                }
            }
            NewFirebaseAnalyticsUtils.sendEvent(
                context,
                "BTN_Sidemenu_VideotoMP3_Convert_ShowFolder"
            )

        }
        // From the video folder the whole activity closes; otherwise the nav controller pops back
        // one destination.
        binding.toolbar.cancelButton.setOnClickListener {
            if(comingFromVideoFolder){
                requireActivity().finish()
            }else{
                Navigation.findNavController(requireView()).navigateUp()
            }
        }

        binding.thumbImage.setOnClickListener {
            Intent()
                .setType("image/*")
        }

        // The application context is captured up front so the background work never calls
        // requireContext. The MediaStore query or insert runs on IO, and the result is handled on
        // Main. A null URI, or a fragment detached by then, means nothing opens.
        binding.openWithButton.setOnClickListener {
            val appContext = requireContext().applicationContext
            CoroutineScope(Dispatchers.IO).launch {
                val audioFile = File(videoPath)
                val audioUri = getMediaUri(appContext, audioFile)
                withContext(Dispatchers.Main) {
                    audioUri?.let { uri ->
                        context?.let { ctx -> openFileWith(ctx,uri) }
                    }
                }
            }

        }

        binding.shareButton.setOnClickListener {
            shareFile(requireContext(),videoPath)
        }


        binding.setTuneButton.setOnClickListener {
            setAsRingtone(requireContext(),videoPath)
        }

        // setup ExoPlayer
        player = SimpleExoPlayer.Builder(requireContext()).build()
        // loadMedia sets REPEAT_MODE_OFF whenever the path is non-blank, so this mode only remains
        // when no media is loaded.
        player.repeatMode = Player.REPEAT_MODE_ALL
        binding.playerView.player = player
        // Registering the fragment makes onPlayerStateChanged drive audio focus for this player.
        player.addListener(this)
        dataSourceFactory = DefaultDataSourceFactory(requireContext(), "VideoTrimmer")
        loadMedia(videoPath)

        // Until this is set, the null-safe focus calls in onPlayerStateChanged do nothing.
        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    }
    /**
     * Null data is ignored. Otherwise the returned URI is stored in the shared
     * QuerySelection.audioUri and decoded as a bitmap for the thumbnail. An IOException is only
     * printed, leaving the previous image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            QuerySelection.audioUri = data.data
            try {
                val bitmap: Bitmap? =
                    MediaStore.Images.Media.getBitmap(context?.getContentResolver(), QuerySelection.audioUri)
                binding.thumbImage.setImageBitmap(bitmap)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }
    /**
     * The same listener instance is passed to both requestAudioFocus and abandonAudioFocus, so the
     * abandon matches the earlier request.
     */
    private var audioFocusListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            onAudioFocusChanged(
                focusChange
            )
        }

    /**
     * Posting to the handler moves the handling onto the handler's looper; any failure is logged
     * to crash reporting instead of being thrown.
     */
    fun onAudioFocusChanged(focusChange: Int) {
        try {
            // message 4 carries the audio focus change in arg1
            handler.obtainMessage(
                4,
                focusChange,
                0
            ).sendToTarget()
        } catch (ex: Exception) {
            Crashlytics.logException(
                Throwable("handler issues in player ", ex)
            )
        }
    }
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment.
     */
    private val handler: Handler = object : Handler() {
        private var mPlaybackSpeed = 1.0f

        @SuppressLint("UnsafeExperimentalUsageError")
        override fun handleMessage(msg: Message) {
            if (player == null) {
                return
            }
            // Only message 4 is matched. A full loss pauses playback, and a gain does nothing, so
            // playback does not resume by itself. Focus kinds not listed, such as a plain
            // transient loss, take no action.
            when (msg.what) {
                4 -> {
                    when (msg.arg1) {
                        AudioManager.AUDIOFOCUS_GAIN -> {
                        }
                        AudioManager.AUDIOFOCUS_LOSS -> {
                            pauseOnFocusLoss()
                        }

                        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                            removeMessages(6)
                            sendEmptyMessage(5)
                        }
                    }
                }
            }

        }
    }

    private fun pauseOnFocusLoss() {
        pausePlayback();
    }

    /**
     * Runs before the view exists; videoPath changes only when the bundle holds a non-null string
     * under the key.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            it.getString(videoPathKey)?.let { path -> videoPath = path }
            comingFromVideoFolder = it.getBoolean(comingFromKey)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // binding is lateinit; onActivityCreated and every listener depend on this assignment
        // happening first.
        binding = FragmentFinalSavedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // After release the player cannot be reused; a later onActivityCreated builds a new one.
        player.release()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }
    override fun onResume() {
        super.onResume()
        // resetPlayback also clears playWhenReady, so returning to the screen never resumes
        // playback on its own.
        resetPlayback()
    }
    /**
     * For example, READY with playWhenReady true maps to PLAYING and requests focus, while READY
     * with false maps to PAUSED and abandons it. Unknown states count as IDLE. The super call runs
     * after the focus handling.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        val stateString = when (playbackState) {
            Player.STATE_IDLE -> "PlaybackStatus_IDLE"
            Player.STATE_BUFFERING -> "PlaybackStatus_LOADING"
            Player.STATE_READY -> if (playWhenReady) "PlaybackStatus_PLAYING" else "PlaybackStatus_PAUSED"
            Player.STATE_ENDED -> "PlaybackStatus_STOPPED"
            else -> "PlaybackStatus_IDLE"
        }
        // Focus is requested with AUDIOFOCUS_GAIN only while actually playing. Every other state
        // abandons focus.
        if(stateString.equals("PlaybackStatus_PLAYING")){
            // Request audio focus for playback, this registers the afChangeListener
            audioManager?.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN

            )
        }else{
            audioManager?.abandonAudioFocus(
                audioFocusListener
            );
        }
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }
}
