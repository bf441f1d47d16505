/*
 * Describes one video entry or folder by path, name, size, timing and tags, and extends BaseFile.
 * Identity has two modes, picked by the inherited useFileInfo flag: by FileInfo metadata, or by
 * filePath compared without regard to case.
 */
package com.brivitor.audioextract.VideoSource;

import java.io.Serializable;

public class VideoFileInfo extends BaseFile implements Serializable {
    private static final long serialVersionUID = 1;
    public String album = "";
    /**
     * Boxed, so it stays null until assigned, and toString then prints null.
     */
    public Long createdTime;
    public Long duration = 0L;
    public String fileName;
    public long fileSize = 0;
    public String filePath;
    public boolean isDirectory;
    public String parentPath;
    public boolean selected = false;
    public String title = "";

    @Override
    public boolean equals(Object obj) {
        if (this.useFileInfo) {
            return ((VideoFileInfo) obj).getFileInfo().equals(getFileInfo());
        }
        VideoFileInfo videoFileInfo = (VideoFileInfo) obj;
        return this.filePath.equalsIgnoreCase(videoFileInfo.filePath);
    }

    @Override
    public int hashCode() {
        if (this.useFileInfo) {
            return getFileInfo().hashCode();
        }
        // Folds letter case the same way equalsIgnoreCase does.
        int h = 0;
        for (int i = 0; i < this.filePath.length(); i++) {
            // Example: "/A.mp4" and "/a.mp4" fold to the same characters and so hash alike, which
            // keeps hashCode consistent with equalsIgnoreCase.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(this.filePath.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        return "VideoFileInfo{file_path='" + this.filePath + "', file_name='" + this.fileName + "', createdTime=" + this.createdTime + ", isDirectory=" + this.isDirectory + '}';
    }
}
