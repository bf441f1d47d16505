/*
 * Sorts video folders newest first by reversing the created-time comparison; a null on either side
 * makes the two compare equal.
 */
package com.ixrovel.utils;

import com.velvodor.player.model.VideoFolderinfo;

import java.util.Comparator;

public class CustomComparatorFolder implements Comparator<VideoFolderinfo> {

    public int compare(VideoFolderinfo first, VideoFolderinfo second)
    {
        if (second !=null && first!=null)
            return(second.getCreatedTime().compareTo(first.getCreatedTime()));
        else
            return 0;

    }
}
