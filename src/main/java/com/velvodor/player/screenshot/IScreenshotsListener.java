package com.velvodor.player.screenshot;

import android.graphics.Bitmap;

/**
 * Told on the main thread where a captured video frame was saved, with the frame itself.
 */
public interface IScreenshotsListener {
    void onScreenshotSaved(String path, Bitmap bitmap);
}
