/*
 * Orders folders by totalCount, smallest first, through compareValues, which ranks any null count
 * lowest.
 */
package com.ixrovel.themelib

import com.ixrovel.music.folder.FolderItem

class FolderTotalCountAscendingComparator : Comparator<FolderItem> {
    override fun compare(lhs: FolderItem, rhs: FolderItem): Int {
        return compareValues(lhs.totalCount, rhs.totalCount)
    }
}
