/*
 * Makes a ViewPager page vertically through two parts working together. A page transformer cancels
 * the built-in horizontal slide and moves pages along Y instead. Touch handling swaps X and Y, so
 * vertical drags drive the ViewPager's horizontal paging logic.
 */
package com.ixrovel.themelib

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class VerticalViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    init {
        // Set transformer
        setPageTransformer(true, VerticalPageTransformer())
        // Disables the overscroll glow, which would otherwise appear at the horizontal edges.
        overScrollMode = OVER_SCROLL_NEVER
    }

    inner class VerticalPageTransformer : PageTransformer {
        override fun transformPage(view: View, position: Float) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f
            } else if (position <= 1) { // [-1,1]
                view.alpha = 1f
                // Cancels the pager's horizontal offset, then moves the page down. With position
                // 0.5 on a 1080x1920 page, translationX is -540 and translationY is 960.
                view.translationX = view.width * -position
                val yPosition = position * view.height
                view.translationY = yPosition
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        // Scales each axis to the other's range. On a 1080x1920 view, a touch at y=960 becomes
        // x=540.
        val newX = ev.y / height * width
        val newY = ev.x / width * height
        ev.setLocation(newX, newY)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        // Swapping a second time restores the original coordinates, because the swap undoes
        // itself.
        swapXY(ev) // return touch coordinates to original reference frame for any child views
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The event is handed on swapped and not restored here.
        return super.onTouchEvent(swapXY(ev))
    }
}
