/*
 * Makes any View draggable inside its parent through a touch listener. The view follows the
 * finger, kept between its margins and the parent's edges. On release it may snap to the nearer
 * edge on the x axis, the y axis or both, either at once or with a 250 ms animation. Every move,
 * snap and animation frame is reported to the optional listener. Margins are read once at setup,
 * while the parent's size is read on every event.
 */
package com.velvodor.player.dragableview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Each margin getter returns 0 when the layout params are not MarginLayoutParams.
 */
private val View.marginStart
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart?.toFloat() ?: 0f

private val View.topMargin
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.toFloat() ?: 0f

private val View.marginEnd
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd?.toFloat() ?: 0f

private val View.bottomMargin
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.toFloat() ?: 0f

fun View.setupDraggable(
    stickyAxis: DraggableView.Mode = DraggableView.Mode.NONE,
    animated: Boolean = false,
    listener: DraggableListener? = null
) {
    // The listener closure captures these locals, so their values carry from one touch event to
    // the next within a drag.
    var originalXPos = 0f
    var originalYPos = 0f
    // Offset from the finger's raw screen position to the view's x or y. It is set on press so the
    // view keeps its grip point instead of jumping to the finger.
    var dX = 0f
    var dY = 0f
    // The margins are captured only here, so the listener never sees later changes to the layout
    // params.
    val marginStartOffset = marginStart
    val topMarginOffset = topMargin
    val marginEndOffset = marginEnd
    val bottomMarginOffset = bottomMargin

    // Animates for 250 ms and reports each frame to the listener.
    fun handleAnimation(
        view: View,
        property: ViewPropertyAnimator
    ) {
        property
            .setDuration(250)
            .setUpdateListener {
                listener?.onPositionChanged(view)
            }
            .start()
    }

    // Casts the parent to View and reads its size on each event, so the bounds follow a resized
    // parent.
    setOnTouchListener { v, event ->
        val parentHeight = (v.parent as View).height
        val parentWidth = (v.parent as View).width
        // Keeps the whole view inside the end margin; for example, parent width 1080, view width
        // 200 and end margin 16 give an xMax of 864.
        val xMax = parentWidth - width - marginEndOffset
        val xMid = parentWidth / 2
        val yMax = (parentHeight - height - bottomMarginOffset)
        val yMid = parentHeight / 2

        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                dX = x - event.rawX
                dY = y - event.rawY
                originalXPos = x
                originalYPos = y
            }
            MotionEvent.ACTION_UP -> {
                when (stickyAxis) {
                    DraggableView.Mode.STICKY_X -> {
                        // A release at or right of the midpoint snaps the view right; otherwise it
                        // snaps to the start margin.
                        if (event.rawX >= xMid) {
                            if (animated) {
                                this.animate().x(xMax)
                                    .setDuration(250)
                                    .setUpdateListener {
                                        listener?.onPositionChanged(this)
                                    }
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            super.onAnimationEnd(animation)
                                            Log.d("drg", "Animate END Sticky X RIGHT")
                                        }
                                    })
                                    .start()
                            } else{ x = xMax}
                        } else {
                            if (animated) handleAnimation(this, this.animate().x(marginStartOffset))
                            else x = marginStartOffset
                        }
                    }
                    DraggableView.Mode.STICKY_Y -> {
                        if (event.rawY >= yMid) {
                            if (animated) handleAnimation(this, this.animate().y(yMax))
                            else y = yMax
                        } else {
                            if (animated) handleAnimation(this, this.animate().y(topMarginOffset))
                            else y = topMarginOffset
                        }
                    }
                    // Snaps each axis on its own, so the view ends in the nearest corner.
                    DraggableView.Mode.STICKY_XY -> {
                        if (event.rawX >= xMid) {
                            if (animated) handleAnimation(this, this.animate().x(xMax))
                            else x = xMax
                        } else {
                            if (animated) handleAnimation(this, this.animate().x(marginStartOffset))
                            else x = marginStartOffset
                        }

                        if (event.rawY >= yMid) {
                            if (animated) handleAnimation(this, this.animate().y(yMax))
                            else y = yMax
                        } else {
                            if (animated) handleAnimation(this, this.animate().y(topMarginOffset))
                            else y = topMarginOffset
                        }
                    }
                    else -> {}
                }

                // Animated snaps report through their update listener, so this call covers instant
                // snaps and NONE mode.
                if (!animated) listener?.onPositionChanged(this)

                // A release close to the starting position counts as a click
                if (abs(x - originalXPos) <= 16
                    && abs(y - originalYPos) <= 16) {
                    performClick()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Clamps the position between the start margin and xMax; for example, rawX 900
                // with dX -50 and xMax 864 gives an x of 864.
                x = min(xMax, max(marginStartOffset, event.rawX + dX))
                y = min(yMax, max(topMarginOffset, event.rawY + dY))
                listener?.onPositionChanged(this)
            }
            else -> return@setOnTouchListener false
        }
        // Consuming the event keeps the MOVE and UP events coming to this listener.
        true
    }
}
