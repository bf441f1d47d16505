package org.ixrovel.transistor;

/**
 * Layout ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int activity_language_setting = R.layout.activity_language_setting;
    public static final int activity_notification_wv = R.layout.activity_notification_wv;
    public static final int big_native_ad_layout = R.layout.big_native_ad_layout;
    public static final int change_country_bottom_sheet = R.layout.change_country_bottom_sheet;
    public static final int common_native_ad = R.layout.common_native_ad;
    public static final int explore_fragment = R.layout.explore_fragment;
    public static final int fm_equalizer_dialog = R.layout.fm_equalizer_dialog;
    public static final int fm_fragment_item_list = R.layout.fm_fragment_item_list;
    public static final int fm_native_ad = R.layout.fm_native_ad;
    public static final int fm_native_ad_big = R.layout.fm_native_ad_big;
    public static final int fm_radio_activity_main = R.layout.fm_radio_activity_main;
    public static final int fragment_radio_player_2 = R.layout.fragment_radio_player_2;
    public static final int fragment_recorded_audios = R.layout.fragment_recorded_audios;
    public static final int header_item = R.layout.header_item;
    public static final int language_bottom_seet = R.layout.language_bottom_seet;
    public static final int new_fm_radio_item = R.layout.new_fm_radio_item;
    public static final int sleep_music = R.layout.sleep_music;
}
