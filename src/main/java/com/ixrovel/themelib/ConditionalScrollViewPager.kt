/*
 * Extends ViewPager so it pages either horizontally or vertically, switched by enableVertical. In
 * vertical mode each touch event has its coordinates swapped and rescaled before the stock
 * horizontal logic sees it. A page transformer then cancels the sideways slide and moves pages up
 * or down instead. Turning the mode on jumps to the music service's queue position, and turning it
 * off returns to the first page.
 */
package com.ixrovel.themelib

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ixrovel.music.MusicUtils

class ConditionalScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :  ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (enableVertical) {
            super.onInterceptTouchEvent(swapXY(ev))
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (enableVertical) {
            super.onTouchEvent(swapXY(ev))
        } else super.onTouchEvent(ev)
    }

    /**
     * Changes and returns the same event object. On a 400-wide, 600-high pager, a touch at y = 300
     * becomes x = 300 / 600 * 400 = 200, so a vertical drag reads as a horizontal one.
     */
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        val newX = ev.y / height * width
        val newY = ev.x / width * height
        ev.setLocation(newX, newY)
        return ev
    }

    var enableVertical: Boolean = false
        set(enabled) {
            field = enabled
            if (enabled) {
                setPageTransformer(true, VerticalPageTransformer())
                overScrollMode = OVER_SCROLL_NEVER
                skipSetFun = true

                // Posted so the jump runs after the layout requested below. Any exception from
                // reading the service is swallowed.
                post {
                    try {
                        val service = MusicUtils.service
                        service?.let { setCurrentItem(service.queuePosition) }
                    } catch (e: Exception) {
                    }
                }

            } else {
                setPageTransformer(false, null)
                overScrollMode = OVER_SCROLL_ALWAYS
                skipSetFun = false
                // Goes back to page 0 without animation once pending layout has run.
                post { this.setCurrentItem(0, false) }
            }
            requestLayout()
        }
    var skipSetFun : Boolean = false

    inner class VerticalPageTransformer : PageTransformer {
        override fun transformPage(view: View, position: Float) {
            when {
                position < -1 -> { // This page is way off-screen to the left.
                    view.alpha = 0f
                }
                position <= 1 -> { // Cancel the default horizontal slide and move the page vertically instead
                    view.alpha = 1f
                    // A page at position 0.5 sits half a width to the right, so shifting it left
                    // by half a width cancels that offset, while translationY moves it half a
                    // height down.
                    view.translationX = view.width * -position
                    val yPosition = position * view.height
                    view.translationY = yPosition
                }
                else -> { // This page is way off-screen to the right.
                    view.alpha = 0f
                }
            }
        }
    }
}
