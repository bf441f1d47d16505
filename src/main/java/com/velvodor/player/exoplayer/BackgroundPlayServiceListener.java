/*
 * Callbacks a background playback service uses to report play, pause, shutdown, video change and
 * sleep-timer change.
 */
package com.velvodor.player.exoplayer;

import com.ixrovel.themelib.video.VideoFileInfo;

public interface BackgroundPlayServiceListener {

    void onPlayVideo();

    void onPauseVideo();

    void onDestroyBackgroundService();

    void onVideoChanged(VideoFileInfo videoFileInfo);

    void OnSleepVideoChaged();
}
