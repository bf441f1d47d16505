/*
 * Serializable base for listed media files. It holds a list position, a count bumped by increment,
 * a findDuplicate flag that VideoFileInfo reads to choose its equality mode, and an optional
 * FileInfo with dimensions, size, duration, bitrate and modification time. FileInfo is a value
 * holder whose equality and hash cover every field except bitrate.
 */
package com.velvodor.player.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseFile implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("position")
    int position;

    @SerializedName("file_info")
    FileInfo fileInfo;

    @SerializedName("count")
    int count;

    /**
     * VideoFileInfo's equals and hashCode read this flag, so changing it while such an object sits
     * in a hash-based collection changes its hash.
     */
    public boolean findDuplicate;

    public int getCount() {
        return count;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void increment(){
        count++;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setFindDuplicate(boolean findDuplicate) {
        this.findDuplicate = findDuplicate;
    }

    @Override
    public String toString() {
        return "BaseFile{" +
                "position=" + position +
                ", fileInfo=" + fileInfo +
                ", count=" + count +
                ", isFindDuplicate=" + findDuplicate +
                '}';
    }

    public static class FileInfo implements Serializable {

        int width, height;

        long size;

        long duration;

        int bitrate;

        long modifiedTime;

        public FileInfo(int width, int height, long size, long duration, long modifiedTime, int bitrate) {
            this.width = width;
            this.height = height;
            this.size = size;
            this.duration = duration;
            this.bitrate = bitrate;
            this.modifiedTime = modifiedTime;
        }

        /**
         * The value is boxed from a primitive, so it is never null; a duration that was never set
         * reads as 0.
         */
        public Long getDuration() {
            return duration;
        }

        public Long getSize() {
            return size;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public boolean equals(Object o) {
            // Null or an object of another type is never equal.
            if (!(o instanceof FileInfo)) {
                return false;
            }
            FileInfo baseFile = (FileInfo) o;
            if (baseFile.width == width && baseFile.height == height && baseFile.size == size && baseFile.modifiedTime == modifiedTime && baseFile.duration == duration) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Since + binds tighter than ^, this is 13 XOR the sum of size*37,
            // (width+height)^0x15, modifiedTime and duration, cut to the low 32 bits. For example,
            // width 2, height 3, size 1 and zero times give 13 ^ 53 = 56.
            return (int) (13 ^ (size * 37) + (width + height ^ 0x15) + (modifiedTime + duration));
        }


    }


}
