/*
 * Orders VideoFileInfo by the duration in its nested file info, longest first, or shortest first
 * when reverseOrder is true.
 */
package com.ixrovel.utils;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.Comparator;

public class FileDurationComparator implements Comparator<VideoFileInfo> {

   public final boolean reverseOrder;

     public FileDurationComparator()
    {
        this(false);

    }

    public FileDurationComparator(boolean reverseOrder)
    {
        this.reverseOrder=reverseOrder;

    }

    @Override
    public int compare(VideoFileInfo lhs, VideoFileInfo rhs) {
        try
        {
            // Comparing rhs to lhs gives descending order; any exception makes the pair compare
            // equal.
            int result =rhs.getFileInfo().getDuration().compareTo(lhs.getFileInfo().getDuration());
            return reverseOrder?-result:result;
        }
        catch (Exception e)
        {
            return 0;
        }

    }
}
