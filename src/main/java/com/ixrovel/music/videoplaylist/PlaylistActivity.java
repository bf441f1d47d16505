/*
 * Applies the theme, inflates the container layout and, on first creation only, adds the playlist
 * fragment built from the three intent extras. A missing name or image arrives as null, and a
 * missing favourites flag as false.
 */
package com.ixrovel.music.videoplaylist;

import android.os.Bundle;

import com.ixrovel.themelib.BaseActivityParent;
import com.ixrovel.themelib.ThemeUtils;

/**
 * Screen of one video playlist (or the favourites), opened from the playlist dialog: hosts
 * PlaylistVideoFragment with the extras PLAYLIST_NAME, PLAYLIST_IMAGE and IS_FOR_FAV.
 */
public class PlaylistActivity extends BaseActivityParent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place when the layout is inflated.
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(com.ixrovel.music.R.layout.activity_video_playlist);
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            String playlistName = getIntent().getStringExtra("PLAYLIST_NAME");
            String playlistImage = getIntent().getStringExtra("PLAYLIST_IMAGE");
            boolean isForFav = getIntent().getBooleanExtra("IS_FOR_FAV", false);
            getSupportFragmentManager().beginTransaction()
                    .replace(com.ixrovel.music.R.id.playlist_container,
                            PlaylistVideoFragment.Companion.newInstance(playlistName, isForFav, playlistImage))
                    .commitAllowingStateLoss();
        }
    }
}
