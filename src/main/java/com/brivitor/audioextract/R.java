package com.brivitor.audioextract;

public final class R {
  private R() {}

  public static final class color {
    public static int appMainColor = 2131099844;

    public static int appSecondaryColor = 2131099845;

    public static int colorAccent = 2131099941;

    public static int colorPrimary = 2131099943;

    public static int colorPrimaryDark = 2131099944;

    public static int white = 2131101417;

    private color() {}
  }

  public static final class dimen {
    public static int icon_image_border_padding = 2131165468;

    public static int margin_video_album_item = 2131165877;

    public static int share_icons_bottom_text_size = 2131166230;

    public static int share_icons_size = 2131166231;

    public static int size_10dp = 2131166232;

    public static int size_15dp = 2131166233;

    public static int size_16dp = 2131166234;

    public static int size_20dp = 2131166235;

    public static int size_5dp = 2131166241;

    private dimen() {}
  }

  public static final class drawable {
    public static int btn_border = 2131231087;

    public static int btn_fill = 2131231092;

    public static int drop_down_white = 2131231233;

    public static int ic_album_white_24 = 2131231571;

    public static int ic_arrow_back_24 = 2131231577;

    public static int ic_arrow_back_outline = 2131231579;

    public static int ic_back_button = 2131231585;

    public static int ic_check_24 = 2131231622;

    public static int ic_close_24 = 2131231633;

    public static int ic_forward_arrow_eq = 2131231707;

    public static int ic_headset_grey_900_24dp = 2131231758;

    public static int ic_history_grey_900_24dp = 2131231763;

    public static int ic_home_white_24dp = 2131231764;

    public static int ic_launcher_background = 2131231809;

    public static int ic_launcher_foreground = 2131231810;

    public static int ic_music = 2131231860;

    public static int ic_search_white_24dp = 2131232041;

    public static int ic_thumbnail_layer = 2131232102;

    public static int ic_video_icon = 2131232110;

    public static int ic_videoconverteredit = 2131232119;

    public static int left_corner = 2131232180;

    public static int light_blue_round_rectangle = 2131232184;

    public static int music = 2131232359;

    public static int open_with = 2131232464;

    public static int openwithdrawable = 2131232465;

    public static int right_corner = 2131232619;

    public static int round_corner = 2131232636;

    public static int rounded_edit_text = 2131232655;

    public static int setas = 2131232708;

    public static int setas_drawable = 2131232709;

    public static int share = 2131232724;

    public static int transparentshare = 2131232828;

    public static int up = 2131232971;

    private drawable() {}
  }

  public static final class id {
    public static int action_allVideosFragment_to_savedAudioListFragments = 2131361882;

    public static int action_allVideosFragment_to_trimFragment = 2131361883;

    public static int action_finalSavedFragment_to_savedAudioListFragments = 2131361912;

    public static int action_search_video = 2131361945;

    public static int action_trimFragment_to_finalSavedFragment = 2131361961;

    public static int adViewContainer = 2131361976;

    public static int albumName = 2131362017;

    public static int allVideosFragment = 2131362042;

    public static int audioFormatSpinner = 2131362082;

    public static int baseLayout = 2131362121;

    public static int baseOptions = 2131362122;

    public static int bottom_control_view = 2131362161;

    public static int bottom_seek_layout = 2131362162;

    public static int btn_cancel = 2131362199;

    public static int card_view = 2131362254;

    public static int container = 2131362342;

    public static int converttext = 2131362363;

    public static int devider = 2131362452;

    public static int durationView = 2131362519;

    public static int extractmp3 = 2131362637;

    public static int fetchAudioFromSelectedPosition = 2131362664;

    public static int fetchVideoFromSelectedPosition = 2131362665;

    public static int finalSavedFragment = 2131362675;

    public static int gradientShadow = 2131362772;

    public static int history = 2131362812;

    public static int home = 2131362818;

    public static int imageView = 2131362862;

    public static int img_thumb = 2131362904;

    public static int iv_trimLayoutCancel = 2131362966;

    public static int iv_trimLayoutDone = 2131362967;

    public static int layout = 2131362987;

    public static int ll = 2131363060;

    public static int loader = 2131363079;

    public static int loading_msg = 2131363082;

    public static int lock_icon = 2131363085;

    public static int mp3converterhsitoryButton = 2131363259;

    public static int my_toolbar = 2131363296;

    public static int navHostFragment = 2131363319;

    public static int nav_graph_xml = 2131363321;

    public static int noItemFound = 2131363363;

    public static int numOfVideos = 2131363390;

    public static int openWith = 2131363417;

    public static int play_icon_video = 2131363489;

    public static int playerView = 2131363508;

    public static int player_control = 2131363510;

    public static int player_control_screen = 2131363511;

    public static int rv_audioListRecyclerView = 2131363689;

    public static int rv_videosAlbum = 2131363693;

    public static int rv_videosList = 2131363694;

    public static int savedAudioListFragments = 2131363704;

    public static int setCallerTune = 2131363779;

    public static int shareWith = 2131363788;

    public static int showAlbum = 2131363806;

    public static int showOrHIdeAlbumItem = 2131363809;

    public static int showTrimLayoutButton = 2131363811;

    public static int toolbar = 2131364082;

    public static int toolbardevider = 2131364086;

    public static int topToolbar = 2131364091;

    public static int trimFragment = 2131364128;

    public static int trimLayout = 2131364129;

    public static int trim_button_after_click_cut = 2131364130;

    public static int tv_EndSeek = 2131364169;

    public static int tv_Size = 2131364170;

    public static int tv_StartSeek = 2131364171;

    public static int tv_VideoTime = 2131364172;

    public static int tv_duration = 2131364184;

    public static int tv_fileName = 2131364186;

    public static int tv_title = 2131364222;

    public static int videoTrimmerView = 2131364275;

    public static int video_thumb = 2131364282;

    public static int view_stub_image_permission = 2131364300;

    private id() {}
  }

  public static final class layout {
    public static int activity_converter_history_screen = 2131558433;

    public static int activity_converter_main = 2131558434;

    public static int activity_new_trim_video = 2131558462;

    public static int adframe_layout = 2131558489;

    public static int album_single_item = 2131558500;

    public static int audio_player_trim_controller = 2131558519;

    public static int audio_single_item = 2131558520;

    public static int base_options_layout = 2131558521;

    public static int checked_textview_spinner = 2131558548;

    public static int final_activity_toolbar = 2131558657;

    public static int fragment_all_videos = 2131558664;

    public static int fragment_final_saved = 2131558675;

    public static int fragment_saved_audio_list_fragments = 2131558685;

    public static int fragment_trim = 2131558696;

    public static int item_simple_textview = 2131558750;

    public static int main_app__toolbar = 2131558796;

    public static int player_main_screen_controller = 2131558948;

    public static int progress_dialog = 2131558985;

    public static int trim_layout = 2131559075;

    public static int video_single_item = 2131559095;

    private layout() {}
  }

  public static final class menu {
    public static int home_menu = 2131689482;

    private menu() {}
  }

  public static final class navigation {
    public static int nav_graph = 2131820544;

    private navigation() {}
  }

  public static final class string {
    public static int hello_blank_fragment = 2132017893;

    public static int open_settings = 2132018380;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2132082722;

    private style() {}
  }
}
