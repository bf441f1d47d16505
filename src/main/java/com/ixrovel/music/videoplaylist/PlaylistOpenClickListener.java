/*
 * Opens PlaylistActivity for one playlist when clicked. It passes the playlist name, image and
 * favourites flag as extras, marks the launch as coming from the playlist dialog, and then closes
 * the adapter's alert dialog.
 */
package com.ixrovel.music.videoplaylist;

import android.content.Intent;
import android.view.View;

import com.ixrovel.themelib.ThemeUtils;

class PlaylistOpenClickListener implements View.OnClickListener{
    private final String playlistName;
    private final boolean isForFav;
    private final PlaylistVideoActivityAdapter adapter;
    private final String playlistImage;

    public PlaylistOpenClickListener(PlaylistVideoActivityAdapter adapter, String playlistName, String playlistImage, boolean isForFav){
        this.adapter = adapter;
        this.playlistName=playlistName;
        this.playlistImage = playlistImage;
        this.isForFav=isForFav;
    }

    @Override
    public void onClick(View view) {
        // If the activity is no longer alive, nothing happens: the screen is not started and the
        // dialog stays open.
        if (ThemeUtils.getActivityIsAlive(adapter.activity)) {
            Intent intent = new Intent(adapter.activity, PlaylistActivity.class);
            intent.putExtra("IS_FROM_PLAYLIST_DIALOG", true);
            intent.putExtra("PLAYLIST_NAME", playlistName);
            intent.putExtra("PLAYLIST_IMAGE", playlistImage);
            intent.putExtra("IS_FOR_FAV", isForFav);
            adapter.activity.startActivity(intent);
            // The dialog is dismissed only after the new screen has been started, and
            // adapter.alertDialog must be non-null at this point.
            adapter.alertDialog.dismiss();
        }
    }
}
