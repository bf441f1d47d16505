/*
 * Maps screen class names to upper-case screen identifier strings, held in one static HashMap
 * filled by an anonymous subclass's initialiser block. The map is raw-typed, so get returns Object
 * and callers must cast; names match exactly and an unlisted name gives null. The anonymous
 * subclass is Serializable through HashMap, hence its serialVersionUID.
 */
package com.ixrovel.utils;

import java.util.HashMap;

public class Config
{
    public static final HashMap screenNames=new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {

        put("HomeScreen", "HOME_SCREEN");
        put("AlbumFragment","ALBUM_SCREEN");
        put("ArtistFragment","ARTIST_SCREEN");
        put("AudioEqualizerFragment","EQUALIZER_HOME_SCREEN");
        put("PlaylistBrowseFragment","PLAYLIST_SCREEN");
        put("AudioFolderListFragment","FOLDER_SCREEN");
        put("TrackBrowserFragment","SONG_SCREEN");
        put("VideoFragment","VIDEO_SCREEN");
        put("AlbumDetaiList","ALBUM_DETAIL_SCREEN");
        put("CommonDetailsActivity","ARTIST_DETAIL_SCREEN");
        put("DashBoardPlaybackActivity","KDESHBOARD_PLAYER_SCREEN");
        put("MediaPlaybackActivity","MEDIA_PLAYER_SCREEN");
        put("Settings","SETTINGS_SCREEN");
        put("SearchSongs","SEARCH_SCREEN");
        put("SongsListScreen","SONG_LIST_SCREEN");
        put("VideoPlayerActivity","VIDEO_PLAYER_SCREEN");

    }};



}
