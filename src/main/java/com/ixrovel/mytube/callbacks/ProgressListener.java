package com.ixrovel.mytube.callbacks;

/**
 * Registered with PlayerService; told when the service stops.
 */
public interface ProgressListener {

    void onServiceStopped();
}
