/*
 * Query column set for MediaStore playlists: the row id and the playlist name.
 */
package com.ixrovel.music.musicplayer;

import android.provider.BaseColumns;
import android.provider.MediaStore;

public class ConstantStrings {

    public static String[] PROJECTION = new String[]{BaseColumns._ID, MediaStore.Audio.PlaylistsColumns.NAME};

}
