package org.ixrovel.transistor;

/**
 * View ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class IdRes {

    private IdRes() {
    }

    public static final int adContainer = R.id.adContainer;
    public static final int allStationText = R.id.allStationText;
    public static final int anim_done = R.id.anim_done;
    public static final int app_count = R.id.app_count;
    public static final int back_button = R.id.back_button;
    public static final int bass_sheekbar = R.id.bass_sheekbar;
    public static final int cancel = R.id.cancel;
    public static final int change = R.id.change;
    public static final int checkBoxCustomized = R.id.checkBoxCustomized;
    public static final int continueLanguage = R.id.continueLanguage;
    public static final int country_flag = R.id.country_flag;
    public static final int country_name = R.id.country_name;
    public static final int countrylistView3 = R.id.countrylistView3;
    public static final int description = R.id.description;
    public static final int disable = R.id.disable;
    public static final int disableViewHolder = R.id.disableViewHolder;
    public static final int equalizer = R.id.equalizer;
    public static final int exploreRV = R.id.exploreRV;
    public static final int exploreText = R.id.exploreText;
    public static final int explore_ad_container = R.id.explore_ad_container;
    public static final int fm_language = R.id.fm_language;
    public static final int home = R.id.home;
    public static final int img_pause = R.id.img_pause;
    public static final int img_rec_close = R.id.img_rec_close;
    public static final int img_rec_start_stop = R.id.img_rec_start_stop;
    public static final int img_seleted_country = R.id.img_seleted_country;
    public static final int img_share = R.id.img_share;
    public static final int layout_anim_done_and_close = R.id.layout_anim_done_and_close;
    public static final int like_button = R.id.like_button;
    public static final int like_button2 = R.id.like_button2;
    public static final int like_buttonPlayer = R.id.like_buttonPlayer;
    public static final int linearLayout = R.id.linearLayout;
    public static final int linearLayout2 = R.id.linearLayout2;
    public static final int ll_recorder_zrp = R.id.ll_recorder_zrp;
    public static final int ll_recording_name = R.id.ll_recording_name;
    public static final int lock_icon = R.id.lock_icon;
    public static final int main_host_container = R.id.main_host_container;
    public static final int minut = R.id.minut;
    public static final int more_apps = R.id.more_apps;
    public static final int mostPlayedRV = R.id.mostPlayedRV;
    public static final int mostPlayedText = R.id.mostPlayedText;
    public static final int my_toolbar = R.id.my_toolbar;
    public static final int new_station = R.id.new_station;
    public static final int next = R.id.next;
    public static final int options = R.id.options;
    public static final int pause = R.id.pause;
    public static final int playList = R.id.playList;
    public static final int player_buffer = R.id.player_buffer;
    public static final int prev = R.id.prev;
    public static final int radioCountry = R.id.radioCountry;
    public static final int radio_station_name = R.id.radio_station_name;
    public static final int rec_allow = R.id.rec_allow;
    public static final int rec_allow_text = R.id.rec_allow_text;
    public static final int rec_icon = R.id.rec_icon;
    public static final int rec_open = R.id.rec_open;
    public static final int rec_opensettingshelp_holder = R.id.rec_opensettingshelp_holder;
    public static final int rec_text = R.id.rec_text;
    public static final int record_fm = R.id.record_fm;
    public static final int record_timer = R.id.record_timer;
    public static final int recording_name = R.id.recording_name;
    public static final int recycler_view_list = R.id.recycler_view_list;
    public static final int rl_before_save = R.id.rl_before_save;
    public static final int rl_main = R.id.rl_main;
    public static final int rl_recorded = R.id.rl_recorded;
    public static final int rl_recording = R.id.rl_recording;
    public static final int rl_recording_started = R.id.rl_recording_started;
    public static final int rl_recording_status = R.id.rl_recording_status;
    public static final int rl_thumb_small = R.id.rl_thumb_small;
    public static final int root_record_permission = R.id.root_record_permission;
    public static final int rv_presets = R.id.rv_presets;
    public static final int rv_recorded_audios = R.id.rv_recorded_audios;
    public static final int save = R.id.save;
    public static final int sheekbar14000Hz = R.id.sheekbar14000Hz;
    public static final int sheekbar230Hz = R.id.sheekbar230Hz;
    public static final int sheekbar3600Hz = R.id.sheekbar3600Hz;
    public static final int sheekbar60Hz = R.id.sheekbar60Hz;
    public static final int sheekbar910Hz = R.id.sheekbar910Hz;
    public static final int sleepT = R.id.sleepT;
    public static final int sleepText = R.id.sleepText;
    public static final int sleep_min = R.id.sleep_min;
    public static final int sleep_mine = R.id.sleep_mine;
    public static final int sleep_sheekbar = R.id.sleep_sheekbar;
    public static final int sleep_timer = R.id.sleep_timer;
    public static final int station_name = R.id.station_name;
    public static final int sub_player = R.id.sub_player;
    public static final int thumb_radio = R.id.thumb_radio;
    public static final int thumbnail_small = R.id.thumbnail_small;
    public static final int timer_on_off = R.id.timer_on_off;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int tv_record_again = R.id.tv_record_again;
    public static final int tv_resume_recording = R.id.tv_resume_recording;
    public static final int tv_save = R.id.tv_save;
    public static final int tv_sleep_timer = R.id.tv_sleep_timer;
    public static final int txtHeadingLanguage = R.id.txtHeadingLanguage;
    public static final int txtLanguage = R.id.txtLanguage;
    public static final int view_all = R.id.view_all;
    public static final int virtualizer_sheekbar = R.id.virtualizer_sheekbar;
    public static final int volume_sheekbar = R.id.volume_sheekbar;
    public static final int webViewN = R.id.webViewN;
}
