/*
 * Serializable holder for one video folder's listing data: name, path, first video path, bucket
 * id, count, total size, modification time and a tag string. toString prints every field.
 */
package com.brivitor.audioextract.VideoSource;

import java.io.Serializable;

public class VideoFolderinfo implements Serializable {
    private static final long serialVersionUID = 1;
    public String bucketId;
    /**
     * Kept as text rather than a number.
     */
    public String fileCount;
    public String firstVideoPath;
    public String folderName;
    public String folderPath;
    public long fileSize;
    public long lastModified;
    public String newTag = "";

    @Override
    public String toString() {
        return "VideoFolderinfo{folderName='" + this.folderName + "', folderPath='" + this.folderPath + "', firstVideoPath='" + this.firstVideoPath + "', fileCount='" + this.fileCount + "', fileSize=" + this.fileSize + ", last_modified=" + this.lastModified + ", bucket_id='" + this.bucketId + "', newTag='" + this.newTag + "'}";
    }
}
