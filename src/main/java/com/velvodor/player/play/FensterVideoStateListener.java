/*
 * Callbacks a player view sends to its host: orientation and controller requests, media errors,
 * completion, brightness gestures and dialogs, previous and selected video, transform and buffer
 * updates. IjkVideoFragment implements all of them.
 */
package com.velvodor.player.play;

import android.graphics.Matrix;

public interface FensterVideoStateListener {

    void toggleOrientation();

    boolean isGestureHandled(int index);
    void showController();

    void showPlayerControls();

    void onMediaError(int frameworkError, String implCode);

    void onVideoCompleted();

    void onPlaybackError();

    void resetState();

    void onBrightnessScroll(float delta);

    void onBrightnessGestureEnd();

    void openBrightnessDialog();

    void playPrevious();

    void selectVideo(int index);

    void onTransformChanged(Matrix matrix);

    void showVolumeDialog();

    void onBufferUpdate(int percent);
}
