package com.velvodor.player.model;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File checks on saved video queues.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The videos of a saved queue whose files still exist, in their order. Entries that are no
     * VideoFileInfo are dropped; content and network addresses are kept, as they can't be checked
     * here.
     */
    public static List<VideoFileInfo> removeDeletedFiles(List<?> videos) {
        List<VideoFileInfo> kept = new ArrayList<>();
        if (videos == null) {
            return kept;
        }
        for (Object item : videos) {
            if (!(item instanceof VideoFileInfo)) {
                continue;
            }
            VideoFileInfo video = (VideoFileInfo) item;
            String path = video.file_path;
            if (path == null || path.isEmpty()) {
                continue;
            }
            if (path.contains("://") || new File(path).exists()) {
                kept.add(video);
            }
        }
        return kept;
    }
}
