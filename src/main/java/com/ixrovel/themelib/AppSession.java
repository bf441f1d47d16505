package com.ixrovel.themelib;

/**
 * Process-wide session flag; MusicSplash clears it when the splash finishes.
 */
public final class AppSession {

    public static boolean isActive;

    private AppSession() {
    }
}
