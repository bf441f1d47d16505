/*
 * Notified with the new on or off state when the sleep timer changes.
 */
package com.velvodor.player.exoplayer;

public interface SleeptimerListener {
    void onSleepTimerChanged(Boolean enabled);
}
