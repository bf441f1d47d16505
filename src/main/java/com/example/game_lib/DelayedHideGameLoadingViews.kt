/*
 * Waits half a second, then hides the game loading views on the main thread.
 */
package com.example.game_lib

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun GamePlayActivity.delayedHideGameLoadingViews() {
    delay(500)
    withContext(Dispatchers.Main) {
        hideGameLoadingViews()
    }
}
