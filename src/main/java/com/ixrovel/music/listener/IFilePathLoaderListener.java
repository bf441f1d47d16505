/*
 * Callback contract for receiving a loaded list of file paths.
 */
package com.ixrovel.music.listener;

import java.util.List;

public interface IFilePathLoaderListener {
    void onFilePathsLoaded(List paths);
}
