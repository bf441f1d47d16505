/*
 * Sorts VideoFileInfo by file name ignoring case, Z to A because rhs is compared to lhs; any
 * exception is reported and the pair counts as equal.
 */
package com.ixrovel.utils;

import com.ixrovel.themelib.ui.Crashlytics;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.Comparator;

public class FileNameComparator implements Comparator<VideoFileInfo> {

    @Override
    public int compare(VideoFileInfo lhs, VideoFileInfo rhs) {
        try
        {
          return  rhs.file_name.toLowerCase().compareTo(lhs.file_name.toLowerCase());

        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
            return 0;
        }

    }
}
