/*
 * Slides the activity's randomGame view out while the list scrolls down and back in while it
 * scrolls up, only when showBannerConfig is true. Hiding animates first and sets GONE only in the
 * end action, so the view stays VISIBLE until that animation ends and scrolling up in the meantime
 * does not re-show it.
 */
package com.example.game_lib

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BannerScrollListener(
    private val showBannerConfig: Boolean,
    private val activity: GameActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (dy > 0) { // Scroll Down
            if (showBannerConfig && activity.binding?.randomGame?.visibility == View.VISIBLE) {
                // Moves the view down by its own height plus 50 pixels, e.g. a 120-pixel view ends
                // 170 pixels below its place, fading to alpha 0 over 200 ms.
                activity.binding?.randomGame?.animate()
                    ?.translationY((activity.binding?.randomGame?.height?.toFloat() ?: 0f) + 50)
                    ?.alpha(0f)
                    ?.setDuration(200)
                    ?.withEndAction { hideBannerView(activity) }

            }
        } else if (dy < 0) { // Scroll Up
            if (showBannerConfig && activity.binding?.randomGame?.visibility == View.GONE) {
                activity.binding?.randomGame?.visibility = View.VISIBLE
                activity.binding?.randomGame?.alpha = 0f
                // Starts from the same offset and zero alpha that hiding ended at, so the slide-in
                // mirrors the slide-out.
                activity.binding?.randomGame?.translationY = (activity.binding?.randomGame?.height?.toFloat() ?: 0f) + 50


                activity.binding?.randomGame?.animate()
                    ?.translationY(0f)
                    ?.alpha(1f)
                    ?.setDuration(200)
                    ?.start()
            }
        }
    }

    private fun hideBannerView(activity: GameActivity) {
        activity.binding?.randomGame?.visibility = View.GONE
    }
}
