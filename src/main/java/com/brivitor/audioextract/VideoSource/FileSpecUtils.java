/*
 * Builds BaseFile.FileInfo snapshots for a file, either by reading width, height, duration and
 * bitrate through Android's MediaMetadataRetriever or from a duration the caller already knows.
 * Both paths take the size from File.length() and pass the kind code through unchanged.
 */
package com.brivitor.audioextract.VideoSource;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

public class FileSpecUtils {
    public static BaseFile.FileInfo readFileInfo(File file, int kind) {
        BaseFile.FileInfo fileInfo;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        // Any failure lands in the catch and yields a snapshot with zero width, height, duration
        // and bitrate but the real size. That covers an unreadable source and a missing key, whose
        // null text makes parsing throw.
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(String.valueOf(Uri.parse(file.getPath())));
            // Metadata keys: 9 duration, 20 bitrate, 18 video width, 19 video height
            String durationText = mediaMetadataRetriever.extractMetadata(9);
            String bitrateText = mediaMetadataRetriever.extractMetadata(20);
            String widthText = mediaMetadataRetriever.extractMetadata(18);
            String heightText = mediaMetadataRetriever.extractMetadata(19);
            fileInfo = new BaseFile.FileInfo(Integer.parseInt(widthText), Integer.parseInt(heightText), file.length(), Long.parseLong(durationText), Long.parseLong(bitrateText), kind);
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
            fileInfo = new BaseFile.FileInfo(0, 0, file.length(), 0L, 0L, kind);
        }
        return fileInfo;
    }

    public static BaseFile.FileInfo createFileInfoWithDuration(File file, long duration, int kind) {
        BaseFile.FileInfo fileInfo;
        try {
            // Skips metadata reading, so width, height and bitrate stay 0.
            fileInfo = new BaseFile.FileInfo(0, 0, file.length(), duration, 0L, kind);
        } catch (Exception e) {
            fileInfo = new BaseFile.FileInfo(0, 0, file.length(), 0L, 0L, kind);
        }
        return fileInfo;
    }
}
