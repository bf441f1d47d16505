package org.ixrovel.transistor;

/**
 * String ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int allow_fm_recorder_storage_text_to_listen = R.string.allow_fm_recorder_storage_text_to_listen;
    public static final int continue_with = R.string.continue_with;
    public static final int fm_not_playing = R.string.fm_not_playing;
    public static final int me_screen_native_ad_id = R.string.me_screen_native_ad_id;
    public static final int minute = R.string.minute;
    public static final int mylibrary_ad_id = R.string.mylibrary_ad_id;
    public static final int no_stream = R.string.no_stream;
    public static final int play_music_first_for_sleep_timer = R.string.play_music_first_for_sleep_timer;
    public static final int radio_station_native_ad_id = R.string.radio_station_native_ad_id;
    public static final int select_lang = R.string.select_lang;
    public static final int sleep_timer_disabled = R.string.sleep_timer_disabled;
    public static final int sleeps = R.string.sleeps;
}
