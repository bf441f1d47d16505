/*
 * Lookup table from screen names to uppercase screen identifiers.
 */
package com.ixrovel.music.musicplayer;

import java.util.HashMap;

public class Config {

    /**
     * Filled by an instance initializer in an anonymous HashMap subclass. The map stays mutable,
     * so any caller can add or overwrite entries at runtime.
     */
    public static final HashMap<String , String> SCREEN_NAMES = new HashMap<String , String>() {

        // Declared because the anonymous subclass inherits HashMap's Serializable contract.
        private static final long serialVersionUID = 1L;

        {
            put("HomeScreen", "HOME_SCREEN");
            put("AlbumFragment", "ALBUM_SCREEN");
            put("ArtistFragment", "ARTIST_SCREEN");
            put("AudioEqualizerFragment", "EQUALIZER_HOME_SCREEN");
            put("PlaylistBrowseFragment", "PLAYLIST_SCREEN");
            put("SdCardSongsFragment", "FOLDER_SCREEN");
            put("TrackBrowserFragment", "SONG_SCREEN");
            put("VideoFragment", "VIDEO_SCREEN");
            put("AlbumDetaiList", "ALBUM_DETAIL_SCREEN");
            put("CommonDetailsActivity", "ARTIST_DETAIL_SCREEN");
            put("DashBoardPlaybackActivity", "KDESHBOARD_PLAYER_SCREEN");
            put("MediaPlaybackActivity", "MEDIA_PLAYER_SCREEN");
            put("Settings", "SETTINGS_SCREEN");
            put("SearchSongs", "SEARCH_SCREEN");
            put("SongsListScreen", "SONG_LIST_SCREEN");
            // This key and the next share one value, so looking up a name from an identifier does
            // not give a single answer.
            put("VideoPlayerActivity", "VIDEO_PLAYER_SCREEN");
            put("ideoList", "VIDEO_PLAYER_SCREEN");
        }
    };



}
