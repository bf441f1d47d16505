package com.ixrovel.themelib

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet the user cannot drag down: AudioExtractManager shows the MP3 extraction
 * progress in it and controls closing itself.
 */
class NonDraggableBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    override fun onStart() {
        super.onStart()
        behavior.isDraggable = false
    }
}
