package com.ixrovel.music.savestatuses;

/**
 * Told when a copy of files has finished.
 */
public interface ICopyFilesListener {
    void onSuccessfulyCopiedFiles();
}
