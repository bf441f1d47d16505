/*
 * Serializable, Gson-mapped description of a folder of videos: name, path, file count as a string,
 * size, modification time and display extras such as the "New" tag. getFormattedDate reads the
 * folder's modification time from disk again, while getCreatedTime copies the stored lastModified
 * field into createdTime and returns it.
 */
package com.velvodor.player.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.ixrovel.themelib.ui.Crashlytics;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;

public class VideoFolderinfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("folderName")
    public String folderName;
    @SerializedName("folderPath")
    public String folderPath;
    @SerializedName("fileCount")
    public String fileCount;
    @SerializedName("fileSize")
    public long fileSize;
    @SerializedName("last_modified")
    public long lastModified;
    @SerializedName("bucket_id")
    public String bucketId;
    /**
     * Empty by default, and set to "New" by the folder scanners.
     */
    @SerializedName("tag")
    public String tag = "";
    @SerializedName("thumbnailpath")
    public String thumbnailPath;
    @SerializedName("createdTime")
    public Long createdTime;

    /**
     * folderPath must be set, because new File(null) throws. A missing folder reports 0 as its
     * modification time.
     */
    public String getFormattedDate() {

        File file = new File(folderPath);
        return new SimpleDateFormat("yyyy-MM-dd").format(file.lastModified());
    }

    public Long getCreatedTime() {
        try {
            // Each call overwrites createdTime with lastModified.
            createdTime = this.lastModified;
            return createdTime;
        } catch (Exception e) {
            Log.d("getCreatedTime_TAG", "getCreatedTime: Failed to get create time " + e);
            Crashlytics.logException(new Throwable("Failed to get create time", e));
            return 0L;
        }
    }

    @Override
    public String toString() {
        return "VideoFolderinfo{" +
                "folderName='" + folderName + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", fileCount='" + fileCount + '\'' +
                ", fileSize=" + fileSize +
                ", last_modified=" + lastModified +
                ", bucket_id=" + bucketId +
                '}';
    }
}
