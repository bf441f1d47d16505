/*
 * Callbacks through which the player controller reports user actions and state changes to its
 * host, such as play toggling, seeking, locking, speed, audio track, scaling and
 * picture-in-picture. getAudioSessionId is the only method that returns a value to the controller.
 */
package com.velvodor.player.exoplayer;

import android.graphics.Matrix;

public interface ExoPlayerControllerStateListener {
    void onPlayToggle();

    void onEqualizerClicked();

    void onCastStarted();

    void onAspectRatioToggle();

    void onLock();

    void onUnlock();

    void onControllerVisibilityChanged(int visibility);

    void onMuteChanged(boolean muted);

    void onSleepTimerToggled(Boolean enabled);

    void onSettingsOpened();

    void onPlaybackSpeedChanged(float speed);

    void onAudioTrackSelected(int audioTrackIndex);

    void onNext();

    void onPrevious();

    void onReplay();

    void onForward();

    void onSeekBy(long millis);

    void onFullscreenToggle();



    void onToolbarVisibilityChanged(int visibility);

    void onScreenTapped();

     int getAudioSessionId();
    
     void onSeekToProgress(long progress);

     void onProgressUpdated(long currentMillis);

     void onShuffleChanged(boolean shuffleOn);

    void onErrorRetry();


    void onControllerHidden();

    void onPauseRequested();

    void dismissSeekProgressDialog();

    void onControlsShown();
    void onSeekRequested(long seekPosition);

    /**
     * Three ways of fitting video into the view, passed to onScaleTypeChanged together with an
     * aspect ratio string.
     */
    enum ScaleType {
        SCALE_TO_FIT,
        SCALE_TO_FILL,
        SCALE_TO_CROP;

        /**
         * Builds a fresh array on each call in the fixed order fit, fill, crop, so a caller may
         * change it without affecting others.
         */
        public static ScaleType[] allScaleTypes() {
            return new ScaleType[]{SCALE_TO_FIT, SCALE_TO_FILL, SCALE_TO_CROP};
        }

    }

    public void onTransformChanged(Matrix matrix);
    public void onScaleTypeChanged(ExoPlayerControllerStateListener.ScaleType scaleType, String aspectRatio);
public void onPictureInPicture();

}
