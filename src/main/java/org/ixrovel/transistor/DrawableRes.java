package org.ixrovel.transistor;

/**
 * Drawable ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int business = R.drawable.business;
    public static final int circle_rec_bg_100 = R.drawable.circle_rec_bg_100;
    public static final int circle_rec_bg_50 = R.drawable.circle_rec_bg_50;
    public static final int classical = R.drawable.classical;
    public static final int dance = R.drawable.dance;
    public static final int flag_no_flag = R.drawable.flag_no_flag;
    public static final int fm_custom_border = R.drawable.fm_custom_border;
    public static final int folk = R.drawable.folk;
    public static final int ic_business = R.drawable.ic_business;
    public static final int ic_icon_heart = R.drawable.ic_icon_heart;
    public static final int ic_icon_heart_solid = R.drawable.ic_icon_heart_solid;
    public static final int ic_music = R.drawable.ic_music;
    public static final int ic_news = R.drawable.ic_news;
    public static final int ic_radio_pause = R.drawable.ic_radio_pause;
    public static final int ic_radio_play = R.drawable.ic_radio_play;
    public static final int ic_religious = R.drawable.ic_religious;
    public static final int ic_sports = R.drawable.ic_sports;
    public static final int jazzy = R.drawable.jazzy;
    public static final int music = R.drawable.music;
    public static final int news = R.drawable.news;
    public static final int pop = R.drawable.pop;
    public static final int radio_hamburger_dark_ic = R.drawable.radio_hamburger_dark_ic;
    public static final int radio_hamburger_ic = R.drawable.radio_hamburger_ic;
    public static final int radio_station_placeholder = R.drawable.radio_station_placeholder;
    public static final int religious = R.drawable.religious;
    public static final int rock = R.drawable.rock;
    public static final int sports = R.drawable.sports;
}
