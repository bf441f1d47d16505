/*
 * Callbacks fired after a playlist rename and for playing a list from a position.
 */
package com.ixrovel.activity;

import java.util.ArrayList;

public interface RenamePlaylistListener {
    void afterRenamePlaylist();
    void playNext(ArrayList list, int pos);
    void playAll(ArrayList list, int pos);
}
