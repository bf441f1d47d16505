/*
 * Previews a video and edits a start and end position that two seek bars control. The bar values
 * are also passed to player.seekTo, so they are milliseconds. The convert button checks the file
 * name, locks further taps with the converting flag, registers this screen in the shared companion
 * listener and starts AudioExtractService. The path, name, format and range go to the service as
 * intent extras. When the service reports through onDataHandled, the button is unlocked, and on
 * success the final screen opens. onDestroyView releases the player and drops the listener only if
 * it still points at this instance.
 */
package com.brivitor.audioextract.views.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.NavHostFragment
import com.brivitor.audioextract.IdRes
import com.brivitor.audioextract.databinding.FragmentTrimBinding
import com.brivitor.audioextract.views.interface_.HandledataListerner
import idv.luchafang.videotrimmerexample.formatDuration
import idv.luchafang.videotrimmerexample.getUriFromPath
import java.io.File

/**
 * Trim screen of the MP3 converter: previews the video, lets the user pick the part to keep and
 * the output name and format, and converts it in AudioExtractService. The result comes back
 * through [listener] and opens FinalSavedFragment: in the same container when the video came from
 * a video list (NewTrimVideoActivity), through the navigation graph of AudioConverterMainActivity
 * otherwise.
 */
class TrimFragment : Fragment(), HandledataListerner {

    /**
     * Non-null only between onCreateView and onDestroyView. Callbacks check it, so a late report
     * from the service leaves a destroyed view untouched.
     */
    private var binding: FragmentTrimBinding? = null
    private var player: ExoPlayer? = null
    /**
     * Stays empty when no path arrives. Then no player is built and the name field starts empty.
     */
    private var videoPath = ""
    private var videoDuration = 0L
    /**
     * Decides where onDataHandled opens the final screen. It defaults to true when the argument is
     * missing.
     */
    private var comingFromVideoFolder = true
    /**
     * Together with trimEnd this holds the trim range, with start never above end once the bars
     * have been dragged. Both values come from the seek bars.
     */
    private var trimStart = 0L
    private var trimEnd = 0L
    /**
     * Blocks a second conversion while one runs. Only onDataHandled clears it.
     */
    private var converting = false

    companion object {
        private const val VIDEO_PATH = "VIDEO_PATH"
        private const val VIDEO_DURATION = "VIDEO_DURATION"
        private const val COMING_FROM_VIDEO_FOLDER = "COMMING_FROM_VIDEO_FOLDER"

        /** Output formats the extractor writes without re-encoding. */
        private val FORMATS = arrayOf("m4a")

        /** Told once when AudioExtractService has finished; set when a conversion starts. */
        @JvmStatic
        var listener: HandledataListerner? = null

        @JvmStatic
        fun newInstance(videoPath: String?, comingFromVideoFolder: Boolean, videoDuration: Long): TrimFragment {
            val fragment = TrimFragment()
            val bundle = Bundle()
            bundle.putString(VIDEO_PATH, videoPath)
            bundle.putLong(VIDEO_DURATION, videoDuration)
            bundle.putBoolean(COMING_FROM_VIDEO_FOLDER, comingFromVideoFolder)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null && args.containsKey("videoToTrim")) {
            // Opened through the converter's navigation graph.
            val navArgs = TrimFragmentArgs.fromBundle(args)
            videoPath = navArgs.videoToTrim
            // The graph path carries the duration as text. A non-numeric value such as "abc"
            // becomes 0, which gives both seek bars a max of 0.
            videoDuration = navArgs.videoDuration.toLongOrNull() ?: 0L
            comingFromVideoFolder = false
        } else {
            videoPath = args?.getString(VIDEO_PATH) ?: ""
            videoDuration = args?.getLong(VIDEO_DURATION) ?: 0L
            // getBoolean's default covers a missing key, and the outer true covers a null
            // arguments bundle.
            comingFromVideoFolder = args?.getBoolean(COMING_FROM_VIDEO_FOLDER, true) ?: true
        }
        // The range starts as the whole video, so converting without opening the trim bars keeps
        // everything.
        trimEnd = videoDuration
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentTrimBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // With no path, player stays null and every player?. call below is skipped.
        if (videoPath.isNotEmpty()) {
            val exoPlayer = ExoPlayer.Builder(requireContext()).build()
            exoPlayer.setMediaItem(MediaItem.fromUri(getUriFromPath(videoPath)))
            exoPlayer.prepare()
            b.playerView.player = exoPlayer
            player = exoPlayer
        }

        val options = b.baseOptions
        options.fileNameText.setText(File(videoPath).nameWithoutExtension)
        options.audioFormatSpinner.adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, FORMATS)

        val trim = b.trimLayout
        // SeekBar max is an Int, so a longer duration is capped at Int.MAX_VALUE milliseconds,
        // about 24.8 days.
        val max = if (videoDuration > Int.MAX_VALUE) Int.MAX_VALUE else videoDuration.toInt()
        trim.startSeekBar.max = max
        trim.endSeekBar.max = max
        // The listener is attached only after this, so these initial values never pass through it.
        trim.endSeekBar.progress = max
        showRange()
        val rangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Changes made in code, including the clamping below and the cancel reset, arrive
                // with fromUser false. They return here, which keeps the clamping from feeding
                // back into itself.
                if (!fromUser) return
                // The start never passes the end and the end never goes below the start.
                if (seekBar === trim.startSeekBar && progress > trim.endSeekBar.progress) {
                    // For example, with the end at 5000 and the start dragged to 7000, the start
                    // is set back to 5000. The preview then seeks to 5000.
                    seekBar.progress = trim.endSeekBar.progress
                } else if (seekBar === trim.endSeekBar && progress < trim.startSeekBar.progress) {
                    seekBar.progress = trim.startSeekBar.progress
                }
                trimStart = trim.startSeekBar.progress.toLong()
                trimEnd = trim.endSeekBar.progress.toLong()
                showRange()
                // The preview jumps to the bar that moved, so the user sees the frame at that edge
                // of the range.
                player?.seekTo(seekBar.progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        }
        trim.startSeekBar.setOnSeekBarChangeListener(rangeListener)
        trim.endSeekBar.setOnSeekBarChangeListener(rangeListener)

        options.showTrimLayoutButton.setOnClickListener { trim.root.visibility = View.VISIBLE }
        trim.ivTrimLayoutDone.setOnClickListener { trim.root.visibility = View.GONE }
        trim.ivTrimLayoutCancel.setOnClickListener {
            // Cancel goes back to the whole video.
            trimStart = 0
            trimEnd = videoDuration
            trim.startSeekBar.progress = 0
            // The end bar goes back to max, which may be the capped value, while trimEnd gets the
            // full duration.
            trim.endSeekBar.progress = max
            showRange()
            trim.root.visibility = View.GONE
        }
        options.fetchVideoButton.setOnClickListener { startConversion() }
    }

    private fun showRange() {
        val trim = binding?.trimLayout ?: return
        // Called after each change to trimStart or trimEnd. formatDuration takes an Int, so the
        // positions are narrowed first.
        trim.tvStartSeek.text = "Start " + trimStart.toInt().formatDuration()
        trim.tvEndSeek.text = "End " + trimEnd.toInt().formatDuration()
    }

    private fun startConversion() {
        val b = binding ?: return
        // A repeated tap during a conversion does nothing. The button is also disabled below.
        if (converting) return
        val name = b.baseOptions.fileNameText.text.toString().trim()
        if (name.isEmpty()) {
            Toast.makeText(requireContext(), "Enter a file name", Toast.LENGTH_SHORT).show()
            return
        }
        converting = true
        player?.pause()
        b.baseOptions.convertText.text = "Converting..."
        b.baseOptions.fetchVideoButton.isEnabled = false
        // Any earlier registration is replaced, so a conversion started from another trim screen
        // takes over the report.
        listener = this
        // The range goes as two Long extras, so the service receives trimStart and trimEnd as they
        // stand.
        val intent = Intent(requireContext(), AudioExtractService::class.java)
            .putExtra("videoPath", videoPath)
            .putExtra("commingFromVideoFolder", comingFromVideoFolder)
            .putExtra("tvfileName", name)
            .putExtra("outputFileFormat", b.baseOptions.audioFormatSpinner.selectedItem.toString())
            .putExtra("mTrimStartingPosition", trimStart)
            .putExtra("mTrimEndPosition", trimEnd)
        // The call returns at once, and the outcome arrives later through onDataHandled.
        requireContext().startService(intent)
    }

    override fun onDataHandled(isPurmium: Boolean, finalpath: String, called: Boolean) {
        // Cleared before the binding check, so a report arriving after the view is gone still
        // allows a new conversion.
        converting = false
        val b = binding ?: return
        b.baseOptions.fetchVideoButton.isEnabled = true
        // The first flag is read as success. When it is false, a failure text is shown and the
        // user stays on this screen.
        if (!isPurmium) {
            b.baseOptions.convertText.text = "Conversion failed"
            return
        }
        b.baseOptions.convertText.text = ""
        // parentFragmentManager and findNavController need an added fragment, so a detached
        // instance stops here.
        if (!isAdded) return
        // Routed by where this screen was opened, not by the flag of the conversion that
        // reported: the listener is shared by every trim screen.
        if (comingFromVideoFolder) {
            // commitAllowingStateLoss lets the swap go ahead even when the report arrives after
            // the state was saved.
            parentFragmentManager.beginTransaction()
                .replace(IdRes.container, FinalSavedFragment.newInstance(finalpath, comingFromVideoFolder), "FINAL_TRIM_VIDEO")
                .commitAllowingStateLoss()
        } else {
            // Uses the action declared in AudioConverterMainActivity's graph, with the saved path
            // as its argument.
            NavHostFragment.findNavController(this)
                .navigate(TrimFragmentDirections.actionTrimFragmentToFinalSavedFragment(finalpath))
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground.
        player?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared listener only if no other trim screen has taken it since.
        if (listener === this) listener = null
        // The view is detached before the player is released. Both references are then dropped, so
        // a recreated view builds a fresh player.
        binding?.playerView?.player = null
        player?.release()
        player = null
        binding = null
    }
}
