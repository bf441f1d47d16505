package com.ixrovel.mytube.playlist;

/**
 * Hands the current list from the screen that starts playback to PlayerService and the player
 * screens (a list is too large for the intent).
 */
public final class VideoDataHolder {

    private static PlaylistData playlist;

    private VideoDataHolder() {
    }

    public static void setPlaylist(PlaylistData data) {
        playlist = data;
    }

    public static PlaylistData getPlaylist() {
        return playlist;
    }
}
