package com.ixrovel.themelib;

import android.content.Context;

import java.io.File;

/**
 * The second storage volume (for example a removable SD card).
 */
public class ExternalStorage {

    /**
     * Root path of the first storage volume other than the primary one, or "" when the device has
     * none.
     */
    public static String getExtrnalData(Context context) {
        if (context == null) {
            return "";
        }
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int appDataIndex = path.indexOf("/Android/data/");
            return appDataIndex > 0 ? path.substring(0, appDataIndex) : path;
        }
        return "";
    }
}
