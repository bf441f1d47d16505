package com.ixrovel.themelib.MediaPlaylist;

import java.util.ArrayList;

/**
 * The song ids of the favourites playlist, shared by the lists that mark favourites. hasData is
 * false until the ids are first set; getData then gives an empty list, never null.
 */
public enum FavouritesSongListDataHolder {
    INSTANCE;

    private ArrayList<Long> songIds;

    public static ArrayList<Long> getData() {
        if (INSTANCE.songIds == null) {
            return new ArrayList<>();
        }
        return INSTANCE.songIds;
    }

    public static void setData(ArrayList<Long> ids) {
        INSTANCE.songIds = ids;
    }

    public static boolean hasData() {
        return INSTANCE.songIds != null;
    }
}
