/*
 * Shows a bottom sheet with two lyrics actions, search and edit. Each tap reports its action to
 * the registered listener as a plain string and then dismisses the sheet. newInstance passes the
 * lyrics through the fragment arguments, and onCreate reads them back.
 */
package com.ixrovel.themelib.com.rocks.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrovel.themelib.R

class LyricsOptionBottomSheet : BottomSheetDialogFragment() {

    override fun getTheme() = R.style.BootomSheetDialogTheme
    /**
     * Optional; with no listener set, a tap only dismisses the sheet.
     */
    private var onLyricsOptionListener: OnLyricsOptionListener? = null
    private var currentLyrics: String = ""

    companion object {
        private const val ARG_LYRICS = "current_lyrics"

        fun newInstance(lyrics: String): LyricsOptionBottomSheet {
            val sheet = LyricsOptionBottomSheet()
            val args = Bundle()
            args.putString(ARG_LYRICS, lyrics)
            sheet.arguments = args
            return sheet
        }
    }

    /**
     * The option is one of the literals "search" or "edit" sent from onViewCreated, so callers
     * must match these exact strings.
     */
    interface OnLyricsOptionListener {
        fun onLyricsOption(option: String)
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
        return inflater.inflate(R.layout.bottom_sheet_option_lyrics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val editLyricsOption = view.findViewById<LinearLayout>(R.id.action_edit_lyrics)
        val searchLyricsOption = view.findViewById<LinearLayout>(R.id.action_search)

        searchLyricsOption.setOnClickListener {
            // The listener runs before dismiss, while this sheet is still attached.
            onLyricsOptionListener?.onLyricsOption("search")
            dismiss()
        }

        editLyricsOption.setOnClickListener {
            onLyricsOptionListener?.onLyricsOption("edit")
            dismiss()
        }

    }

    /**
     * Must be set before the user taps an option; it is not saved in the arguments.
     */
    fun setOnLyricsOptionListener(listener: OnLyricsOptionListener) {
        this.onLyricsOptionListener = listener
    }

}
