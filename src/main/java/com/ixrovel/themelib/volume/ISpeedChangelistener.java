/*
 * Receives each new playback speed chosen in SpeedDialog, where reset sends 100.
 */
package com.ixrovel.themelib.volume;

public interface ISpeedChangelistener {
    void onPlaybackSpeedChange(int progress);
}
