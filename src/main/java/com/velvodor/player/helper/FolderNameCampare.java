/*
 * Orders folders by name from Z to A ignoring case, because o2 is compared against o1; a null name
 * makes the pair compare as equal.
 */
package com.velvodor.player.helper;

import com.velvodor.player.model.VideoFolderinfo;
import com.ixrovel.themelib.ui.Crashlytics;

import java.util.Comparator;

public class FolderNameCampare implements Comparator<VideoFolderinfo> {
    @Override
    public int compare(VideoFolderinfo o1, VideoFolderinfo o2) {
        try {
            return o2.folderName.toLowerCase().compareTo(o1.folderName.toLowerCase());
        } catch (Exception e) {
            Crashlytics.logException(e);
            return 0;
        }
    }
}
