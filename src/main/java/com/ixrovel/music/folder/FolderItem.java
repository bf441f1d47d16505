/*
 * Mutable holder for one folder row, filled by AudioFolderLoader with a folder name, directory
 * path, file count, media id and file path.
 */
package com.ixrovel.music.folder;

import java.io.File;
import java.util.Arrays;

public class FolderItem {
    public String fileName = "";
    public String directoryPath = "";
    public int totalCount;
    public String mediaId = "";
    public boolean isDirectory = false;
    public File[] files = null;

    /**
     * Omits directoryPath, mediaId and dataPath.
     */
    @Override
    public String toString() {
        return "FolderItem{" +
                "fileName='" + fileName + '\'' +
                ", totalcount=" + totalCount +
                ", isDirectory=" + isDirectory +
                ", files=" + Arrays.toString(files) +
                '}';
    }

    public String dataPath=null;
}
