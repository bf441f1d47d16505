package com.velvodor.player.helper;

import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hands the video queue from the screen that starts playback to the players and the background
 * service. getData/setData and getVideoList/setVideoList are the same list; the recent-videos row
 * keeps a list of its own. A null list is stored as an empty one, so getters never return null.
 */
public enum ExoPlayerDataHolder {
    INSTANCE;

    private List<VideoFileInfo> videoList = new ArrayList<>();

    private List<VideoFileInfo> recentVideos = new ArrayList<>();

    public static List<VideoFileInfo> getVideoList() {
        return INSTANCE.videoList;
    }

    public static void setVideoList(List<VideoFileInfo> list) {
        INSTANCE.videoList = list == null ? new ArrayList<>() : list;
    }

    public static List<VideoFileInfo> getData() {
        return getVideoList();
    }

    public static void setData(List<VideoFileInfo> list) {
        setVideoList(list);
    }

    public static List<VideoFileInfo> getRecentVideos() {
        return INSTANCE.recentVideos;
    }

    public static void setRecentVideos(List<VideoFileInfo> list) {
        INSTANCE.recentVideos = list == null ? new ArrayList<>() : list;
    }

    /**
     * Text after the last dot of a file name or path, e.g. "MP4" for "clip.MP4"; "" when
     * there is no dot.
     */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        if (dot < 0 || dot < slash || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    /**
     * The container format of a video path as its lower-case extension, e.g. "mkv".
     */
    public static String getFileFormat(String path) {
        return getFileExtension(path).toLowerCase(Locale.ROOT);
    }

    /**
     * One line for crash logs: the file that failed, its format and the queue size.
     */
    public static String getDebugInfo(String fileName) {
        return " file=" + fileName + " format=" + getFileFormat(fileName)
                + " queueSize=" + INSTANCE.videoList.size();
    }
}
