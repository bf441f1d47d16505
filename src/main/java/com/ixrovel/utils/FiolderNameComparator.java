/*
 * Sorts VideoFolderinfo by folder name A to Z ignoring case; any exception, such as a null name,
 * makes the pair compare equal.
 */
package com.ixrovel.utils;

import com.velvodor.player.model.VideoFolderinfo;

import java.util.Comparator;

public class FiolderNameComparator implements Comparator<VideoFolderinfo> {



    @Override
    public int compare(VideoFolderinfo lhs, VideoFolderinfo rhs) {
        try
        {
            return lhs.folderName.compareToIgnoreCase(rhs.folderName);
        }
        catch (Exception e)
        {
            return 0;
        }

    }
}
