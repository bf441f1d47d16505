/*
 * Linear layout manager whose canScrollVertically always returns false, so the RecyclerView never
 * scrolls vertically on its own.
 */
package com.ixrovel.themelib.com.rocks.music.fragment.podcast

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollableLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
