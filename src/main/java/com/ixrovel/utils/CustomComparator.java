/*
 * Sorts video files newest first by comparing created times in reverse; if either item is null
 * they count as equal.
 */
package com.ixrovel.utils;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.Comparator;

public class CustomComparator implements Comparator<VideoFileInfo> {
    @Override
    public int compare(VideoFileInfo first,VideoFileInfo second)
    {
        if (second !=null && first!=null)
        return(second.getCreatedTime().compareTo(first.getCreatedTime()));
        else
            return 0;
    }
}
