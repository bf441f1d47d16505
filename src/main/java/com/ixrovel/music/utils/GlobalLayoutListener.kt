/*
 * Runs a callback once, after the view's next global layout pass.
 */
package com.ixrovel.music.utils

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutListener(
    private val view: View,
    private val callback: () -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistering before the callback keeps later layout passes from running it again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        callback()
    }
}
