/*
 * Lets a ViewPager or RecyclerView child keep horizontal swipes when it sits inside another
 * scrollable parent. On a down event it stores the start point and asks every ancestor not to
 * intercept. On a mostly horizontal move it keeps that request only while the child can still
 * scroll that way. On up or cancel it gives the gesture back. This view never intercepts events
 * itself and leaves that choice to the super call.
 */
package com.ixrovel.themelib.video

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var initialX = 0f
    private var initialY = 0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (childCount > 0) {
            val child = getChildAt(0)
            if (child is ViewPager || child is RecyclerView) {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialX = e.x
                        initialY = e.y
                        parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = e.x - initialX
                        val dy = e.y - initialY
                        // A vertical or diagonal-equal move (abs(dx) <= abs(dy)) leaves the
                        // earlier request unchanged.
                        val isHorizontal = abs(dx) > abs(dy)
                        if (isHorizontal) {
                            // The sign is flipped because a finger moving right (dx = 30) pulls
                            // content toward its start, which canScrollHorizontally(-30) checks.
                            val canScroll = (child as ViewGroup).canScrollHorizontally(-dx.toInt())
                            parent.requestDisallowInterceptTouchEvent(canScroll)
                        }
                    }

                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
