/*
 * One enum instance holds a process-wide raw list of playlist names; the setter replaces the
 * reference, and the list is null until set.
 */
package com.ixrovel.activity;

import java.util.ArrayList;

public enum PlaylistNameDataholder {
    INSTANCE;

    public ArrayList playlistNames;

    public static ArrayList getPlaylistNames() {
        return INSTANCE.playlistNames;
    }

    public static void setPlaylistNames(ArrayList playlistNames) {
        INSTANCE.playlistNames = playlistNames;
    }
}
