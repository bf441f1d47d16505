package com.ixrovel.themelib;

import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

/**
 * Sizes of the internal storage (the data partition) for the files screen.
 */
public final class MemorySizeUtils {

    private MemorySizeUtils() {
    }

    /** Bytes still free for apps on internal storage. */
    public static long getAvailableInternalMemorySizeInLong() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Total bytes of internal storage. */
    public static long getTotalInternalMemorySizeInLong() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Bytes as text with one decimal: "512 B", "3.4 KB", "1.2 GB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
