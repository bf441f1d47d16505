/*
 * Callback for media scans: one call per scanned path with its Uri, then all paths together.
 */
package com.ixrovel.themelib.dbstorage;

import android.net.Uri;

public interface ScannerListener {
    void oneComplete(final String path, final Uri uri);
    void allComplete(final String[] paths);
}
