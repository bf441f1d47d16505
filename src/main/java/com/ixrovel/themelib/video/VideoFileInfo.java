/*
 * Describes one video entry for lists and playlists, adding a path, name, timestamps, tags and a
 * Uri to the position, count and media metadata inherited from BaseFile. Identity depends on the
 * inherited findDuplicate flag. With the flag set, equals and hashCode compare the attached
 * FileInfo; otherwise they compare the path ignoring letter case. The flag should therefore be set
 * before entries go into hash-based collections. The display getters turn the FileInfo duration
 * (milliseconds) and size (bytes) into text, and fall back to the file on disk for dates and, when
 * no FileInfo exists, for size.
 */
package com.ixrovel.themelib.video;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velvodor.player.model.BaseFile;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFileInfo extends BaseFile {

    /**
     * Serial Version ID
     */
    private static final long serialVersionUID = 1L;

    /** Empty, not null, until a file is set: a video playlist's own row keeps no file. */
    @SerializedName("file_path")
    public String file_path = "";

    @SerializedName("file_name")
    public String file_name;

    @SerializedName("createdTime")
    public long createdTime = 0;

    @SerializedName("row_id")
    public long row_ID = 0;

    @SerializedName("isDirectory")
    public boolean isDirectory;

    @SerializedName("last_duration")
    public Long lastPlayedDuration = 0L;

    @SerializedName("newTag")
    public String newTag ="";

    @SerializedName("resolution")
    public String resolution = "";

    public String recentTag = "";

    /** Where the file lies, kept with the file in video playlists. */
    public String fileLocation;

    @SerializedName("uri")
    public Uri uri = null;

    public String formattedDate = "";


    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so a null argument returns false before the mode is
        // checked.
        if (!(o instanceof VideoFileInfo)) {
            return false;
        }

        // Only this object's flag picks the mode. The other side's FileInfo is dereferenced, while
        // a null FileInfo on this side just makes the result false.
        if(findDuplicate){
            //  This will check just for video contents for duplicate files
            return ((VideoFileInfo) o).getFileInfo().equals(getFileInfo());
        }else{
            //  This will check for file path for duplicate files
            VideoFileInfo baseObject = (VideoFileInfo) o;
            // Path mode needs file_path to be non-null on both sides, which the empty-string
            // default keeps unless a caller assigns null.
            return this.file_path.equalsIgnoreCase(baseObject.file_path);
        }

    }


    /**
     * A non-empty formattedDate wins; otherwise the file's last-modified time is formatted as
     * year-month-day in the default time zone. A missing file reports time 0, which still formats
     * as a date, so "N/A" comes back only when something throws, such as a null file_path.
     */
    public String getCreatedDateFormat() {
        String strDate = "N/A";
        try {
            if (!TextUtils.isEmpty(formattedDate)) {
                strDate = formattedDate;
                return strDate;
            }
            File file = new File(file_path);
            Date d = new Date(file.lastModified());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            strDate = sdf.format(d);
            return strDate;
        } catch (Exception e) {

        }
        return strDate;
    }


    /**
     * Re-reads the file on every call and stores the result in createdTime as a side effect; a
     * missing file yields 0.
     */
    public Long getCreatedTime() {
        try {
            File file = new File(file_path);
            createdTime = file.lastModified();
            return createdTime;
        } catch (Exception ex) {
            // ignore
        }

        return 0l;
    }

    /**
     * Follows the same flag as equals, so equal objects hash alike only while both share the same
     * findDuplicate value.
     */
    @Override
    public int hashCode() {
        if(findDuplicate) {
            return getFileInfo().hashCode();
        }else {
            // Folds letter case the same way equalsIgnoreCase does.
            int h = 0;
            for (int i = 0; i < file_path.length(); i++) {
                // Applies the 31-multiplier scheme of String.hashCode to the folded characters, so
                // "A.mp4" and "a.MP4" hash equal.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(file_path.charAt(i)));
            }
            return h;
        }
    }

    /**
     * Gives whole seconds, truncated: 1999 ms gives 1. Zero, negative or absent durations give 0.
     */
    public long getFileDuration(){
        if(getFileInfo() != null && getFileInfo().getDuration()!=null) {
            long duration = getFileInfo().getDuration();
            if (duration < 1) {
                return 0;
            } else {
                return (duration / 1000);

            }
        }
        return 0;
    }

    /**
     * Uses seconds below one minute, minutes below one hour and hours otherwise, with two
     * decimals. For example, 90000 ms is not under 60000, so it is divided by 60000 to give "1.50
     * m". Zero or negative durations give an empty string.
     */
    public String getFile_duration(){

        if(getFileInfo() != null && getFileInfo().getDuration()!=null) {
            long duration = getFileInfo().getDuration();
            if (duration < 1) {
                return "";
            } else {
                NumberFormat formatter = new DecimalFormat("0.00");
                float duration_f = duration;
                if (duration_f < 60 * 1000) {
                    float s = duration_f / 1000.0f;
                    return formatter.format(s) + " s";
                } else if (duration_f < 60 * 60 * 1000) {
                    float s = duration_f / (60 * 1000.0f);
                    return formatter.format(s) + " m";
                } else if (duration_f >= 60 * 60 * 1000) {
                    float s = duration_f / (60 * 60 * 1000.0f);
                    return formatter.format(s) + " h";
                }
            }
        }

        return "";
    }

    /**
     * The path is not read: the duration comes from the file info only, and callers that get ""
     * read it from the file themselves.
     */
    public String getFile_duration_inDetail(String path){
        String txtClock = "";
        try {

            if(getFileInfo() != null && getFileInfo().getDuration()!=null) {
                long sec = 0, min = 0, hr = 0;
                long duration = getFileInfo().getDuration();
                if (duration < 1) {
                    return "";
                } else {
                    // Converts to whole seconds, then splits them. For example, 3725000 ms gives
                    // 3725 s, so sec is 5, min is 2 and hr is 1, shown as "1:02:05".
                    duration = (long) (duration / 1000.0f);
                    sec = duration % 60;
                    min = (duration % 3600) / 60;
                    hr = (duration % 86400) / 3600;
                    // Minutes get a leading zero only when hours are shown; seconds below 10 are
                    // padded in every branch.
                    if (hr > 0) {
                        if (sec < 10) {
                            if (min < 10) {
                                txtClock = hr + ":0" + min + ":0" + sec;
                            } else {
                                txtClock = hr + ":" + min + ":0" + sec;
                            }
                        } else if (sec > 9) {
                            if (min < 10) {
                                txtClock = hr + ":0" + min + ":" + sec;
                            } else {
                                txtClock = hr + ":" + min + ":" + sec;
                            }
                        } else {
                            txtClock = hr + ":" + min + ":" + sec;
                        }
                    } else if (min > 0) {
                        if (sec < 10)
                            txtClock = min + ":0" + sec;
                        else
                            txtClock = min + ":" + sec;
                    } else if (sec > 0) {

                        // Under a minute the minutes column is a literal 0, so 7 s shows "0:07". A
                        // total under one second leaves txtClock empty.
                        if (sec < 10)
                            txtClock = "0:0" + sec;
                        else
                            txtClock = "0:" + sec;
                    }


                }

            }
        }catch (Exception e){
            // ignore
        }
        return txtClock;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getRecentTag() {
        return recentTag;
    }

    public long getRow_ID() {
        return row_ID;
    }

    /**
     * Size from the file info, or from the file at path when there is none.
     */
    public String getStringSizeLengthFile(String path){

        long size;
        // FileInfo takes precedence even when its size is 0; in that case the file on disk is not
        // consulted and "" is returned.
        if (getFileInfo() != null) {
            size = getFileInfo().getSize();
        } else if (path != null) {
            size = new File(path).length();
        } else {
            return "";
        }
        if (size < 1) {
            return "";
        } else {

            NumberFormat formatter = new DecimalFormat("0.00");
            float size_f = size;
            // Units step by 1024, so 1536 bytes gives "1.50 Kb", and anything under one mebibyte,
            // even a few bytes, is shown in Kb. Sizes of 1024 Gb or more fall through every branch
            // to "".
            if (size_f < 1024 * 1024) {
                float s = size_f / 1024.0f;
                return formatter.format(s) + " Kb";
            } else if (size_f < 1024 * 1024 * 1024) {
                float s = size_f / (1024 * 1024.0f);
                return formatter.format(s) + " Mb";
            } else if (size_f < 1024L * 1024 * 1024 * 1024) {
                float s = size_f / (1024 * 1024 * 1024.0f);
                return formatter.format(s) + " Gb";
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return  super.toString() + "  VideoFileInfo{" +
                "file_path='" + file_path + '\'' +
                ", file_name='" + file_name + '\'' +
                ", createdTime=" + createdTime +
                ", isDirectory=" + isDirectory +
                ", isFindDuplicate=" + findDuplicate +
                '}';
    }


}
