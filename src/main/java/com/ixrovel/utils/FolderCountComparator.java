/*
 * Sorts VideoFolderinfo by fileCount, most files first; any exception, such as a null count, makes
 * the pair compare equal.
 */
package com.ixrovel.utils;

import com.velvodor.player.model.VideoFolderinfo;

import java.util.Comparator;

public class FolderCountComparator implements Comparator<VideoFolderinfo> {
    @Override
    public int compare(VideoFolderinfo lhs, VideoFolderinfo rhs) {

        try
        {
            return rhs.fileCount.compareTo(lhs.fileCount);

        }
        catch (Exception e)
        {
            return 0;
        }

    }
}
