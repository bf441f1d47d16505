package com.ixrovel.themelib.dbstorage;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the system media scanner to (re)scan one file so MediaStore picks up its change.
 */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    public void scan(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
