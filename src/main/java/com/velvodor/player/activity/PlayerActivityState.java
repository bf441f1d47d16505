package com.velvodor.player.activity;

/**
 * Used by its only caller, MusicSplash, which calls reset() as the app starts so that a new
 * launch begins without the video player's state of an earlier one. No class of this version
 * keeps such state, so reset() has nothing to clear yet.
 */
public final class PlayerActivityState {

    private PlayerActivityState() {
    }

    public static void reset() {
    }
}
