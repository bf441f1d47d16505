package com.brivitor.audioextract.VideoSource;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.themelib.ExternalStorage;
import com.velvodor.player.model.ConstantFileFilters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File-walk source of the MP3 converter's video picker for the removable card, which the media
 * store's rows leave out.
 */
public final class RootHelper {

    public static final String[] videoExtensions = ConstantFileFilters.VIDEO_EXTENSIONS;

    private RootHelper() {
    }

    /**
     * Every non-empty video on the removable card, subfolders included, or none when there is no
     * card; hidden files and folders are left out.
     */
    public static List<VideoFileInfo> getExternalStorageVideos(Context context) {
        List<VideoFileInfo> videos = new ArrayList<>();
        String card = ExternalStorage.getExtrnalData(context);
        if (!TextUtils.isEmpty(card)) {
            collect(new File(card), videos);
        }
        return videos;
    }

    private static void collect(File folder, List<VideoFileInfo> videos) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        VideoFileFilter filter = new VideoFileFilter();
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, videos);
            } else if (child.length() > 0 && filter.accept(folder, child.getName())) {
                VideoFileInfo video = new VideoFileInfo();
                video.fileName = child.getName();
                video.filePath = child.getAbsolutePath();
                video.fileSize = child.length();
                video.createdTime = child.lastModified();
                video.parentPath = folder.getAbsolutePath();
                video.isDirectory = false;
                video.setFileInfo(FileSpecUtils.readFileInfo(child, 1));
                videos.add(video);
            }
        }
    }
}
