/*
 * Orders folders by file name from Z to A, ignoring case; a null name compares as empty, below any
 * other name, so it comes last.
 */
package com.ixrovel.themelib

import com.ixrovel.music.folder.FolderItem
import java.util.Locale

class FolderNameDescendingComparator : Comparator<FolderItem> {
    override fun compare(lhs: FolderItem, rhs: FolderItem): Int {
        val a = lhs.fileName?.lowercase(Locale.ROOT) ?: ""
        val b = rhs.fileName?.lowercase(Locale.ROOT) ?: ""
        return compareValues(b, a)
    }
}
