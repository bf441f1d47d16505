/*
 * Shows a full-height bottom sheet where the user edits lyrics text passed in through newInstance,
 * and stores changed text as synced lyrics for the song the music service is currently playing.
 * newInstance puts the text into the fragment arguments, onCreate reads it back into
 * currentLyrics, and onViewCreated fills the edit field and wires the buttons. Save checks the
 * input, then starts an IO coroutine that inserts a LyricsModal. It then switches to the main
 * thread to notify the listener, show a toast and dismiss. onDestroy cancels that coroutine if it
 * is still running.
 */
package com.ixrovel.themelib.com.rocks.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obrono.ObroNo
import obrono.LyricsModal

class EditLyricsBottomSheet : BottomSheetDialogFragment() {

    override fun getTheme() = R.style.BootomSheetDialogTheme
    /**
     * Held only in memory, unlike the lyrics kept in the arguments; when it is null, a save still
     * completes without notifying anyone.
     */
    private var onLyricsSavedListener: OnLyricsSavedListener? = null
    /**
     * The original text, used to fill the editor and to detect an unchanged edit on save.
     */
    private var currentLyrics: String = ""
    /**
     * Kept so onDestroy can cancel a save that outlives the fragment.
     */
    private var saveJob: Job? = null

    override fun onDestroy() {
        // Cancelling stops the coroutine at its next suspension point, such as the switch to the
        // main thread.
        saveJob?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val ARG_LYRICS = "current_lyrics"

        fun newInstance(lyrics: String): EditLyricsBottomSheet {
            val sheet = EditLyricsBottomSheet()
            val args = Bundle()
            args.putString(ARG_LYRICS, lyrics)
            sheet.arguments = args
            return sheet
        }
    }

    interface OnLyricsSavedListener {
        fun onLyricsSaved(lyrics: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, theme)
        // A missing argument falls back to an empty string.
        currentLyrics = arguments?.getString(ARG_LYRICS) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_edit_lyrics, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            // MATCH_PARENT height plus STATE_EXPANDED opens the sheet full screen instead of at
            // peek height; the !! throws if the design bottom sheet view is not found.
            bottomSheet?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val lyricsEditText = view.findViewById<EditText>(R.id.lyrics_edit_text)
        val saveButton = view.findViewById<View>(R.id.save_button)
        val cancelButton = view.findViewById<View>(R.id.cancel_button)
        val closeIcon = view.findViewById<View>(R.id.close_icon)
        lyricsEditText.setText(currentLyrics)
        // Places the cursor at the end of the existing text.
        lyricsEditText.setSelection(currentLyrics.length)

        // Add save functionality
        saveButton.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, and an edit that only adds, for
            // example, a trailing newline to "abc" compares equal and just dismisses.
            val editedLyrics = lyricsEditText.text.toString().trim()
            if (editedLyrics.isEmpty()) {
                Toast.makeText(requireContext(), "Lyrics cannot be empty", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // If no changes were made, just dismiss
            if (editedLyrics == currentLyrics) {
                dismiss()
                return@setOnClickListener
            }
            saveLyricsToDatabase(editedLyrics)
        }

        cancelButton.setOnClickListener {
            dismiss()
        }

        closeIcon.setOnClickListener {
            dismiss()
        }
    }

    fun setOnLyricsSavedListener(listener: OnLyricsSavedListener) {
        this.onLyricsSavedListener = listener
    }

    private fun saveLyricsToDatabase(editedLyrics: String) {
        // Taken before launching so the coroutine does not need the fragment's context after it
        // may be detached.
        val appContext = requireContext().applicationContext
        // This scope is not tied to the fragment lifecycle; its only cancellation is through
        // saveJob in onDestroy.
        saveJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                // With no service, the whole block is skipped: nothing is saved, no toast is shown
                // and the sheet stays open.
                MusicUtils.service?.let { service ->
                    val model = LyricsModal(
                        songId = service.getAudioId(),
                        syncLyrics = editedLyrics,
                        plainLyrics = null,
                        instrumental = null
                    )
                    // A null database or dao skips the insert, yet success is still reported
                    // below.
                    ObroNo.getDatabase(appContext)?.lyricsDao?.insertLyricsModal(model)
                    withContext(Dispatchers.Main) {
                        onLyricsSavedListener?.onLyricsSaved(editedLyrics)
                        Toast.makeText(appContext, "Lyrics saved successfully", Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(appContext, "Failed to save lyrics", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
