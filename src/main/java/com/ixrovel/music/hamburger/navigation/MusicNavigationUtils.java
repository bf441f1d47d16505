/*
 * Holds three icon tables of drawable resource ids, filled once when the class loads. Each table
 * is read by menu position: NavigationList takes entry i for menu title i. Every table it reads
 * must therefore have at least as many entries as there are menu titles. A 0 entry means the row
 * has no icon, and NavigationAdapter hides the icon view for it.
 */
package com.ixrovel.music.hamburger.navigation;

import com.ixrovel.themelib.R;

public class MusicNavigationUtils {

    /**
     * Day-mode table with 16 entries; index 10 is 0, so that row binds with no icon.
     */
    public static int[] defaultNavIcons;
    /**
     * Used when night or gradient mode is on. It matches defaultNavIcons except at index 7
     * (directory) and index 14 (settings), which use the light variants.
     */
    public static int[] nightNavIcons;
    /**
     * A separate 12-entry ordering of mostly the same icons; its index 5 is 0, meaning no icon.
     */
    public static int[] compactNavIcons;

    static
    {

        defaultNavIcons = new int[]{
                com.ixrovel.themelib.R.drawable.bv_video_bt_nav_drawable,

                com.ixrovel.music.R.drawable.ic_favicononboard,
                com.ixrovel.music.R.drawable.gamehmg,
                R.drawable.ic_new_music_video_to_mp3,
                R.drawable.ic_music_new_equalizer,
                R.drawable.ic_music_car,
                R.drawable.ic_music_sleep_2,
                R.drawable.ic_icon_directory_grey,
                R.drawable.ic_volume_up_white,
                com.ixrovel.R.drawable.widget_dark,
                0,
                R.drawable.ic_music_new_theme,
                R.drawable.ic_music_player_new_theme,
                R.drawable.ic_new_music_invite,
                R.drawable.setting_new_gr,
                com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder

        };


        // Must stay index-aligned with defaultNavIcons, because the menu titles are matched to
        // icons by position in either table.
        nightNavIcons = new int[]{
                com.ixrovel.themelib.R.drawable.bv_video_bt_nav_drawable,
                com.ixrovel.music.R.drawable.ic_favicononboard,
                com.ixrovel.music.R.drawable.gamehmg,
                R.drawable.ic_new_music_video_to_mp3,
                R.drawable.ic_music_new_equalizer,
                R.drawable.ic_music_car,
                R.drawable.ic_music_sleep_2,
                R.drawable.ic_icon_directory_white_2,
                R.drawable.ic_volume_up_white,
                com.ixrovel.R.drawable.widget_dark,
                0,
                R.drawable.ic_music_new_theme,
                R.drawable.ic_music_player_new_theme,
                R.drawable.ic_new_music_invite,
                R.drawable.setting_new_w,
                com.ixrovel.crosspromotion.R.drawable.ic_app_image_placeholder

        };


        compactNavIcons = new int[]{
                R.drawable.ic_music_player_new_theme,
                R.drawable.ic_new_music_video_to_mp3,
                R.drawable.ic_music_new_equalizer,
                R.drawable.music_new_gr,
                R.drawable.ic_icon_directory_grey,
                0,
                R.drawable.ic_music_new_theme,
                R.drawable.ic_new_music_invite,
                R.drawable.setting_new_gr,
                com.ixrovel.themelib.R.drawable.bv_video_bt_nav_drawable,
                com.ixrovel.music.R.drawable.ic_favicononboard,
                com.ixrovel.music.R.drawable.gamehmg


        };


    }

}
