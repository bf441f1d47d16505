/*
 * Lets rows of a RecentlyPlayedPodcast adapter be swiped left for removal, painting a red strip
 * with a Remove label behind the row while it moves. Swiping is turned off when isListView is
 * false, and dragging is always refused. When a swipe completes, the row's adapter position goes
 * to the adapter's removeItem.
 */
package com.ixrovel.themelib.com.rocks.music.fragment.podcast.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.ixrovel.music.fragment.podcast.adapter.RecentlyPlayedPodcast

class SwipeToDeleteCallback(private val adapter: RecentlyPlayedPodcast,private val isListView: Boolean) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun getSwipeDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only allow swipe if it's list view
        return if (isListView) {
            // The superclass returns the LEFT direction given to the constructor.
            super.getSwipeDirs(recyclerView, viewHolder)
        } else {
            0 // No swipe in grid view
        }
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        adapter.removeItem(position)
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // A left swipe gives a negative dX, so the red strip spans from right plus dX to the
            // right edge, which is exactly the area the moving row uncovers.
            val itemView = viewHolder.itemView
            val paint = Paint()

            // Set up the background color (red when swiping)
            paint.color = Color.RED

            // Set up the text
            val textPaint = Paint().apply {
                color = Color.WHITE
                textSize = 48f
                typeface = Typeface.DEFAULT_BOLD
                isAntiAlias = true
            }

            // Create the background rectangle
            val rectF = RectF(
                itemView.right + dX,
                itemView.top.toFloat(),
                itemView.right.toFloat(),
                itemView.bottom.toFloat()
            )

            // Draw the red background
            c.drawRect(rectF, paint)

            // Calculate text position
            val text = "Remove"
            val textBounds = Rect()
            textPaint.getTextBounds(text, 0, text.length, textBounds)

            val padding = 50f // Padding from right edge
            // Right-aligns the label 50 pixels in from the row's right edge. The visibility check
            // below simplifies to dX being less than the text width.
            val textX = itemView.right - textBounds.width() - padding
            // Puts the baseline half the text height below the row's middle so the label looks
            // centred: top 0, height 200 and text height 36 give 118.
            val textY = itemView.top + (itemView.height / 2f) + (textBounds.height() / 2f)

            // Only draw text if it's visible (not positioned behind the swiped item)
            if (textX + dX < itemView.right - padding) {
                // Draw the text
                c.drawText(text, textX, textY, textPaint)
            }
        }

        // Called for every action state, after the strip is painted, so the superclass then
        // offsets the row by dX over it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
