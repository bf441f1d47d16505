package com.ixrovel.mytube.callbacks;

/**
 * Told when PlayerService's player starts or pauses, and when the service stops.
 */
public interface PlaybackController {

    void play();

    void pause();

    void onServiceStopped();
}
