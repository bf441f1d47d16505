/*
 * Sorts albums by album name in descending order, because compareValues gets its arguments
 * swapped. Names are lowercased and passed through safeString first.
 */
package com.ixrovel.themelib

import com.ixrovel.adapter.AlbumModel

import java.util.Locale

class AlbumNameDescendingComparator(private val viewModel: MusicViewModel) : Comparator<AlbumModel> {
    override fun compare(o1: AlbumModel, o2: AlbumModel): Int {
        val s1 = viewModel.safeString(o1.albumName?.lowercase(Locale.ROOT)) ?: ""
        val s2 = viewModel.safeString(o2.albumName?.lowercase(Locale.ROOT)) ?: ""
        return compareValues(s2, s1)
    }
}
