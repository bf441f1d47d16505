package com.velvodor.player.play;

/**
 * The player a media controller drives: position and duration in milliseconds, play state,
 * pause/start, seeking and the buffered percentage.
 */
public interface FensterPlayer {
    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void start();

    void seekTo(int millis);

    int getBufferPercentage();
}
