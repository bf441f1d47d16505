package com.ixrovel.activity;

import java.util.ArrayList;

/**
 * Callbacks fired after a playlist rename or a play request.
 */
public interface RenamePlaylistListener {
    void afterRenamePlaylist();
    void playNext(ArrayList<Long> list, int pos);
    void playAll(ArrayList<Long> list, int pos);
}
