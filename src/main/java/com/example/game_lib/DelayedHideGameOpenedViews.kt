/*
 * Waits 500 ms, then stops the indeterminate progress and hides each loading view on the main
 * thread.
 */
package com.example.game_lib

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun GamePlayActivity.delayedHideGameOpenedViews() {
    delay(500)
    // View changes must run on the main thread; null views are skipped.
    withContext(Dispatchers.Main) {
        progressIndicator?.isIndeterminate = false
        loadingLayout?.visibility = View.GONE
        loadingBackground?.visibility = View.GONE
        loadingLogo?.visibility = View.GONE
        loadingText?.visibility = View.GONE
        loadingTip?.visibility = View.GONE
        loadingImage?.visibility = View.GONE
    }
}
