package com.ixrovel.themelib.time;

/**
 * EventBus event carrying the sleep timer's remaining time in milliseconds (-1 when no timer runs).
 */
public class SleepTimeClass {
    public final long timeRemaining;

    public SleepTimeClass(long timeRemaining) {
        this.timeRemaining = timeRemaining;
    }
}
