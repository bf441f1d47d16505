package com.ixrovel.themelib;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * Placeholder drawables for list artwork, accepted image extensions and the offline sheet.
 */
public final class Constants {

    /**
     * Drawable resource ids (plain placeholder drawables from res/values/themelib_shared.xml).
     */
    public static final int MUSIC_PLACE_HOLDER = R.drawable.themelib_music_place_holder;
    public static final int ALBUM_PLACE_HOLDER = R.drawable.themelib_album_place_holder;
    public static final int ARTIST_PLACE_HOLDER = R.drawable.themelib_artist_place_holder;
    public static final int PLAY_LIST = R.drawable.themelib_playlist_place_holder;
    public static final int GENERIC = R.drawable.themelib_genre_place_holder;
    public static final int MUSIC_FOLDER = R.drawable.themelib_music_folder;
    public static final int VIDEO_FOLDER = R.drawable.themelib_video_folder;
    public static final int VIDEO_ICON = R.drawable.themelib_video_icon;

    /**
     * File name suffixes (after the dot) that ImageFileFilter accepts; the match is
     * case-sensitive, so both cases are listed.
     */
    public static final String[] imageacceptedExtensions = new String[]{
            "jpg", "jpeg", "png", "webp", "gif", "bmp",
            "JPG", "JPEG", "PNG", "WEBP", "GIF", "BMP"
    };

    private Constants() {
    }

    /**
     * Tells the user the device is offline, with a shortcut to the network settings. A null or
     * finishing activity shows nothing.
     */
    public static void showConnectionBottomSheet(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.themelib_offline_title)
                    .setMessage(R.string.themelib_offline_message)
                    .setPositiveButton(R.string.themelib_offline_settings, (dialog, which) -> {
                        try {
                            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        } catch (Exception ignored) {
                        }
                    })
                    .setNegativeButton(R.string.themelib_ok, null)
                    .show();
        } catch (Exception ignored) {
        }
    }
}
