package com.velvodor.player.model;

/**
 * File-name extensions (without the dot) that the folder scans and the directory browser use.
 */
public class ConstantFileFilters {
    public static final String[] VIDEO_EXTENSIONS = {
            "mp4", "mkv", "avi", "3gp", "webm", "mov", "flv", "wmv", "m4v", "mpg", "mpeg", "ts", "vob",
            "MP4", "MKV", "AVI", "3GP", "WEBM", "MOV", "FLV", "WMV", "M4V", "MPG", "MPEG", "TS", "VOB"
    };

    public static final String[] AUDIO_EXTENSIONS = {
            "mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "amr", "wma", "mid", "midi",
            "MP3", "M4A", "AAC", "WAV", "OGG", "OGA", "OPUS", "FLAC", "AMR", "WMA", "MID", "MIDI"
    };

    /** What the directory browser lists by default: audio and video files. */
    public static final String[] DEFAULT_FILTER = concat(AUDIO_EXTENSIONS, VIDEO_EXTENSIONS);

    /** Intent extra under which the directory browser gets its extension filter. */
    public static final String EXTENSIONS_EXTRA = "EXTENSIONS_EXTRA";

    private static String[] concat(String[] first, String[] second) {
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
