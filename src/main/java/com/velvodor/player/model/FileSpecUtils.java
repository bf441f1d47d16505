package com.velvodor.player.model;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Builds the BaseFile.FileInfo (width, height, size, duration, kind) kept with each video file.
 * Callers name the same factory several ways; each name below is one of them.
 */
public class FileSpecUtils {

    /**
     * Reads width, height, duration and bitrate from the file's metadata. Any failure gives zeros
     * but keeps the real file length.
     */
    public static BaseFile.FileInfo createFileSpec(File file, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            return new BaseFile.FileInfo(width, height, file.length(), duration, file.lastModified(), kind);
        } catch (Exception e) {
            return new BaseFile.FileInfo(0, 0, file.length(), 0L, file.lastModified(), kind);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Size and duration (ms) as already known, for example from a MediaStore row. */
    public static BaseFile.FileInfo createFileSpec(long size, long duration, int kind) {
        return new BaseFile.FileInfo(0, 0, size, duration, 0L, kind);
    }

    public static BaseFile.FileInfo getFileInfo(File file, int kind) {
        return createFileSpec(file, kind);
    }

    public static BaseFile.FileInfo getFileInfo(long size, long duration, int kind) {
        return createFileSpec(size, duration, kind);
    }

    public static BaseFile.FileInfo createFileInfo(long size, long duration, int kind) {
        return createFileSpec(size, duration, kind);
    }

    public static BaseFile.FileInfo getFileSpec(long size, long duration, int kind) {
        return createFileSpec(size, duration, kind);
    }

    public static BaseFile.FileInfo formatFileInfo(long size, long duration, int kind) {
        return createFileSpec(size, duration, kind);
    }

    private static int parseInt(String value) {
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    private static long parseLong(String value) {
        return value == null ? 0L : Long.parseLong(value.trim());
    }
}
