/*
 * Orders folders by totalCount, largest first, by swapping the arguments to compareValues; any
 * null count comes last.
 */
package com.ixrovel.themelib

import com.ixrovel.music.folder.FolderItem

class FolderTotalCountDescendingComparator : Comparator<FolderItem> {
    override fun compare(lhs: FolderItem, rhs: FolderItem): Int {
        return compareValues(rhs.totalCount, lhs.totalCount)
    }
}
