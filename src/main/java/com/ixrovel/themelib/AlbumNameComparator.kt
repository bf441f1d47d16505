/*
 * Sorts albums by album name in ascending order without regard to case. Names are lowercased with
 * Locale.ROOT, and safeString makes blank, null or placeholder names sort as "unknown".
 */
package com.ixrovel.themelib

import com.ixrovel.adapter.AlbumModel

import java.util.Locale

class AlbumNameComparator(private val viewModel: MusicViewModel) : Comparator<AlbumModel> {
    override fun compare(o1: AlbumModel, o2: AlbumModel): Int {
        val s1 = viewModel.safeString(o1.albumName?.lowercase(Locale.ROOT)) ?: "zzz"
        val s2 = viewModel.safeString(o2.albumName?.lowercase(Locale.ROOT)) ?: "zzz"
        return compareValues(s1, s2)
    }
}
