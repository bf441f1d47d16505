package com.ixrovel.music.utils;

import java.io.File;
import java.util.Locale;

/**
 * Folder sizes for the details dialogs.
 */
public final class AppFileUtils {

    private AppFileUtils() {
    }

    /** Bytes of all files under a folder, subfolders included; a file gives its own length. */
    public static long getFolderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 1536 gives "1.5 KB"; units go up to GB. */
    public static String getFormattedSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
