/*
 * The frame and savedPath fields carry the result from doInBackground to onPostExecute. savedPath
 * is set only after the JPEG has been written, so it alone decides whether the listener is called.
 * Every failure path leaves it null.
 */
package com.velvodor.player.screenshot;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.ixrovel.CoroutineThread;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Grabs the frame of a video file at a position (ms) in the background, saves it as a JPEG in
 * Pictures/VideoScreenshots and reports the file to the listener. Nothing is reported when the
 * frame can't be read or written.
 */
public class ScreenShotsAsynstask extends CoroutineThread {
    private final IScreenshotsListener listener;
    private final String videoPath;
    private final long positionMs;
    private String savedPath;
    private Bitmap frame;

    public ScreenShotsAsynstask(IScreenshotsListener listener, String videoPath, long positionMs) {
        this.listener = listener;
        this.videoPath = videoPath;
        this.positionMs = positionMs;
    }

    @Override
    public void doInBackground() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, so 2500 ms becomes 2,500,000 µs. OPTION_CLOSEST
            // picks the exact frame rather than the nearest sync frame.
            frame = retriever.getFrameAtTime(positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null) {
                return;
            }
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VideoScreenshots");
            // If the folder is missing and cannot be made, nothing is saved or reported.
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }
            // The current time in milliseconds gives each capture its own file name.
            File out = new File(folder, "Screenshot_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // JPEG quality is 95 on the 0–100 scale.
                frame.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }
            savedPath = out.getAbsolutePath();
        } catch (Exception ignored) {
            // Any exception, including a failed write, leaves the listener uncalled.
            savedPath = null;
        } finally {
            try {
                // The retriever is released on every path, including the early returns.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onPostExecute() {
        // A null listener is allowed; the file is still saved.
        if (savedPath != null && listener != null) {
            listener.onScreenshotSaved(savedPath, frame);
        }
    }
}
