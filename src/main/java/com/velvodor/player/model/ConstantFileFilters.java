package com.velvodor.player.model;

/**
 * File-name extensions (without the dot) that the folder scans treat as videos.
 */
public class ConstantFileFilters {
    public static final String[] VIDEO_EXTENSIONS = {
            "mp4", "mkv", "avi", "3gp", "webm", "mov", "flv", "wmv", "m4v", "mpg", "mpeg", "ts", "vob",
            "MP4", "MKV", "AVI", "3GP", "WEBM", "MOV", "FLV", "WMV", "M4V", "MPG", "MPEG", "TS", "VOB"
    };
}
