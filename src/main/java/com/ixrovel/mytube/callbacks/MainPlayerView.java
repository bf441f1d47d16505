package com.ixrovel.mytube.callbacks;

import android.graphics.Bitmap;

import com.google.api.services.youtube.model.Video;

/**
 * The player screen that PlayerService keeps up to date (PlayerService.setMainPlayerView).
 */
public interface MainPlayerView {

    void play();

    void pause();

    void playNext();

    void playPrevious();

    void setCurrentPosition(int position);

    void setCurrentVideo(Video video);

    void setThumbnail(Bitmap thumbnail);

    void setTitle(String title);

    void onServiceStopped();
}
