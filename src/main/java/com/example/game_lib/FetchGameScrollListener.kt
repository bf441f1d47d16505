/*
 * Hides the random-game card while the list scrolls down and brings it back while it scrolls up,
 * but only when animateRandomGame is set. On a downward scroll, a visible card slides down by its
 * own height plus 50 pixels and fades out, and is set GONE when the animation ends. On an upward
 * scroll, a GONE card is made visible at that same offset with alpha 0 and animated back to rest.
 * Visibility decides which branch acts, so each scroll event affects the card only in the matching
 * state.
 */
package com.example.game_lib

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps no scroll state; it only reads and changes the activity's binding.
 */
class FetchGameScrollListener(
    private val animateRandomGame: Boolean,
    private val gameActivity: GameActivity
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // dy is the vertical scroll delta; a zero delta changes nothing.
        if (dy > 0) {
            // Scrolling down
            if (animateRandomGame) {
                // The card becomes GONE only when the fade ends, through hideOfflineBanner, and
                // that GONE state is what lets a later upward scroll show it again.
                if (gameActivity.binding?.randomGame?.visibility == View.VISIBLE) {
                    // Hide layout with animation
                    gameActivity.binding?.randomGame?.animate()
                        ?.translationY(
                            (gameActivity.binding?.randomGame?.let {
                                // Offset example: a card 120 pixels high moves to 170; with no
                                // binding the offset falls back to 0 plus 50.
                                if (gameActivity.binding != null) gameActivity.binding?.randomGame!!.height.toFloat() else 0f
                            } ?: 0f) + 50
                        )
                        ?.alpha(0.0f)
                        ?.setDuration(200)
                        ?.withEndAction { hideOfflineBanner(gameActivity) }
                }
            }
        } else if (dy < 0) {
            // Scrolling up
            if (animateRandomGame) {
                if (gameActivity.binding?.randomGame?.visibility == View.GONE) {
                    // Show layout with animation
                    gameActivity.binding?.randomGame?.visibility = View.VISIBLE
                    // Alpha and offset are set before animating, so the card rises from the hidden
                    // position instead of appearing at rest.
                    gameActivity.binding?.randomGame?.alpha = 0.0f
                    gameActivity.binding?.randomGame?.translationY =
                        (gameActivity.binding?.randomGame?.let {
                            if (gameActivity.binding != null) gameActivity.binding?.randomGame!!.height.toFloat() else 0f
                        } ?: 0f) + 50
                    gameActivity.binding?.randomGame?.animate()
                        ?.translationY(0.0f)
                        ?.alpha(1.0f)
                        ?.setDuration(200)
                        ?.start()
                }
            }
        }
    }

    companion object {
        /**
         * Sets the random-game card to GONE, the state the upward-scroll branch checks for.
         */
        fun hideOfflineBanner(gameActivity: GameActivity) {
            gameActivity.binding?.randomGame?.visibility = View.GONE
        }
    }
}
