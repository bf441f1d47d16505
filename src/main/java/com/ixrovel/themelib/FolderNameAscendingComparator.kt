/*
 * Orders folders by file name, ignoring case through root-locale lowercasing; a null name becomes
 * "zzz", sorting after most names.
 */
package com.ixrovel.themelib

import com.ixrovel.music.folder.FolderItem
import java.util.Locale

class FolderNameAscendingComparator : Comparator<FolderItem> {
    override fun compare(lhs: FolderItem, rhs: FolderItem): Int {
        val a = lhs.fileName?.lowercase(Locale.ROOT) ?: "zzz"
        val b = rhs.fileName?.lowercase(Locale.ROOT) ?: "zzz"
        return compareValues(a, b)
    }
}
