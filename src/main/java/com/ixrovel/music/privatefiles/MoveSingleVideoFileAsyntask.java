/*
 * doInBackground picks the target folder, tries a move, falls back to a copy followed by a delete,
 * and on success has the media store scan both the old and the new path. The new path is kept in a
 * field so that onPostExecute, on the main thread, can write it back into the VideoFileInfo and
 * show a toast. That step is skipped when the activity is no longer alive.
 */
package com.ixrovel.music.privatefiles;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.ixrovel.themelib.ThemeUtils;
import com.ixrovel.themelib.dbstorage.StorageUtils;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.io.File;

/**
 * Moves one video into the app's private folder, or with unlock back out of it to the public
 * Movies folder, and tells the media store about both paths.
 */
public class MoveSingleVideoFileAsyntask extends AsyncTask<Void, Void, Boolean> {

    private final Activity activity;
    private final VideoFileInfo videoFileInfo;
    private final boolean unlock;
    private String newPath;

    public MoveSingleVideoFileAsyntask(Activity activity, VideoFileInfo videoFileInfo, boolean unlock) {
        this.activity = activity;
        this.videoFileInfo = videoFileInfo;
        this.unlock = unlock;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (activity == null || videoFileInfo == null || videoFileInfo.file_path == null) {
            return false;
        }
        File source = new File(videoFileInfo.file_path);
        if (!source.exists()) {
            return false;
        }
        File targetDir;
        if (unlock) {
            targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        } else {
            targetDir = StorageUtils.getPrivateAlbumStorageDir(activity);
        }
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            return false;
        }
        // The file keeps its name, so clip.mp4 from any folder becomes clip.mp4 in the target
        // folder.
        File target = new File(targetDir, source.getName());
        newPath = target.getAbsolutePath();
        // A rename works within one volume; across volumes the file is copied and the source
        // removed.
        boolean moved = StorageUtils.move(source.getAbsolutePath(), newPath);
        if (!moved && StorageUtils.copy(source.getAbsolutePath(), newPath)) {
            // After a copy, the move counts as done only if the source is then deleted.
            moved = source.delete();
        }
        if (moved) {
            // Both paths are scanned: the old one no longer holds the file and the new one does.
            StorageUtils.scanMediaFile(activity, source.getAbsolutePath());
            StorageUtils.scanMediaFile(activity, newPath);
        }
        return moved;
    }

    @Override
    protected void onPostExecute(Boolean moved) {
        if (!ThemeUtils.getActivityIsAlive(activity)) {
            return;
        }
        if (Boolean.TRUE.equals(moved)) {
            // The list item points at the new location only after a successful move.
            videoFileInfo.file_path = newPath;
            Toast.makeText(activity, unlock ? "Video moved out of the private folder" : "Video moved to the private folder", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "The video could not be moved", Toast.LENGTH_SHORT).show();
        }
    }
}
