/*
 * Serializable base record for a media file that carries an optional FileInfo metadata snapshot, a
 * flag choosing whether that snapshot drives identity, and a usage counter. FileInfo bundles
 * dimensions, size, duration, bitrate and a kind code. Its equals compares every field except
 * kind, and its hash also leaves kind out, so two snapshots that differ only in kind are equal and
 * hash alike.
 */
package com.brivitor.audioextract.VideoSource;

import java.io.Serializable;

public class BaseFile implements Serializable {
    private static final long serialVersionUID = 1L;
    public FileInfo fileInfo;
    /**
     * When true, VideoFileInfo compares and hashes by fileInfo instead of by path, so fileInfo
     * must be set before that happens.
     */
    public boolean useFileInfo;
    public int usageCount;

    public FileInfo getFileInfo() {
        return this.fileInfo;
    }

    public void incrementUsageCount() {
        this.usageCount++;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setUseFileInfo(boolean useFileInfo) {
        this.useFileInfo = useFileInfo;
    }

    public static class FileInfo implements Serializable {
        public int height;
        public long bitrate;
        public long duration;
        public int kind;
        public long size;
        public int width;

        public FileInfo(int width, int height, long size, long duration, long bitrate, int kind) {
            this.width = width;
            this.height = height;
            this.size = size;
            this.duration = duration;
            this.kind = kind;
            this.bitrate = bitrate;
        }

        @Override
        public boolean equals(Object obj) {
            FileInfo fileInfo = (FileInfo) obj;
            return fileInfo.width == this.width && fileInfo.height == this.height && fileInfo.size == this.size && fileInfo.bitrate == this.bitrate && fileInfo.duration == this.duration;
        }

        @Override
        public int hashCode() {
            return (int) (13L ^ (this.size * 37L + ((this.width + this.height) ^ 21) + (this.bitrate + this.duration)));
        }
    }
}
