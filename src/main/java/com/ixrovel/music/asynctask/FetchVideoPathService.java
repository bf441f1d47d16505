/*
 * A background task that collects video file paths under folderPath through
 * RootHelper.getVideoFilePaths and passes them to an IFilePathLoaderListener on the main thread.
 */
package com.ixrovel.music.asynctask;

import android.os.AsyncTask;

import com.velvodor.player.model.RootHelper;
import com.ixrovel.music.listener.IFilePathLoaderListener;

import java.util.LinkedList;
import java.util.List;

public class FetchVideoPathService extends AsyncTask<Void, Void, List<String>> {
    public String folderPath;
    public List paths = new LinkedList();
    public IFilePathLoaderListener filepathLoaderListener = null;

    public FetchVideoPathService(IFilePathLoaderListener listener, String folderPath) {
        this.folderPath = folderPath;
        this.filepathLoaderListener = listener;
    }

    @Override
    public List doInBackground(Void... voids) {
        // There is no catch, so an exception from the helper escapes on the background thread and
        // the listener is not called.
        paths = RootHelper.getVideoFilePaths(folderPath, false);
        return (paths);
    }

    @Override
    public void onPostExecute(List paths) {
        super.onPostExecute(paths);
        filepathLoaderListener.onFilePathsLoaded(paths);
    }
}
