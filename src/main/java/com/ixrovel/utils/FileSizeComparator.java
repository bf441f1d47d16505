/*
 * Orders VideoFileInfo by the size in its nested file info, largest first by default and smallest
 * first when reverseOrder is true.
 */
package com.ixrovel.utils;

import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.Comparator;

public class FileSizeComparator implements Comparator<VideoFileInfo> {

   public final boolean reverseOrder;

     public FileSizeComparator()
    {
        this(false);

    }

    public FileSizeComparator(boolean reverseOrder)
    {
        this.reverseOrder=reverseOrder;

    }

    @Override
    public int compare(VideoFileInfo lhs, VideoFileInfo rhs) {
        try
        {
          // Swapped operands give descending order and negating reverses it; any exception is
          // reported and the pair counts as equal.
          int result=  rhs.getFileInfo().getSize().compareTo(lhs.getFileInfo().getSize());
          return reverseOrder?-result:result;
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
            return 0;
        }

    }
}
