package com.ixrovel.customthemelib;

public final class R {
  private R() {}

  public static final class color {
    public static int actionbar_opacity = 2131099819;

    public static int adatributecolor = 2131099825;

    public static int colorAccent = 2131099941;

    public static int colorPrimary = 2131099943;

    public static int colorPrimaryDark = 2131099944;

    public static int gold = 2131100143;

    public static int grey300 = 2131100183;

    public static int grey400transparent = 2131100185;

    public static int new_primary_color = 2131101089;

    private color() {}
  }

  public static final class drawable {
    public static int circle_shape = 2131231138;

    public static int customise_bottom_background = 2131231197;

    public static int customize_preview = 2131231200;

    public static int dark = 2131231201;

    public static int defaulttheme = 2131231208;

    public static int flat1 = 2131231397;

    public static int fm_progress_seekbar = 2131231401;

    public static int go_premium_bg = 2131231457;

    public static int go_premium_bg_without_strk = 2131231458;

    public static int gradient_theme_preview = 2131231528;

    public static int ic_close_black_24dp = 2131231636;

    public static int ic_done = 2131231669;

    public static int ic_done_theme = 2131231674;

    public static int ic_launcher_foreground = 2131231810;

    public static int music_new_theme_screen = 2131232382;

    public static int music_theme_screen = 2131232391;

    public static int music_theme_screen_1 = 2131232392;

    public static int music_theme_screen_2 = 2131232393;

    public static int music_theme_screen_3 = 2131232394;

    public static int music_theme_screen_4 = 2131232395;

    public static int music_theme_screen_5 = 2131232396;

    public static int music_theme_screen_6 = 2131232397;

    public static int pause_new = 2131232480;

    public static int play = 2131232487;

    public static int play_new = 2131232493;

    public static int player_theme_bg = 2131232499;

    public static int progress_seekbar = 2131232531;

    public static int rectangle_border_gold_stroke_corner_10dp = 2131232570;

    public static int rectangle_border_gold_stroke_corner_18dp = 2131232571;

    public static int rectangle_border_white_stroke_corner_18dp = 2131232596;

    public static int ripple_custom_effect = 2131232622;

    public static int ripple_effect_toolbar_icon = 2131232623;

    public static int seekbar_thumb = 2131232698;

    public static int shadow_dark_theme = 2131232714;

    public static int white1 = 2131233010;

    public static int white_rectangle_stroke = 2131233013;

    public static int white_thumb = 2131233017;

    private drawable() {}
  }

  public static final class id {
    public static int adViewContainer = 2131361976;

    public static int ad_app_icon = 2131361980;

    public static int ad_unit = 2131361992;

    public static int ad_view = 2131361993;

    public static int back_text = 2131362102;

    public static int blur = 2131362148;

    public static int blur_text = 2131362150;

    public static int btn = 2131362186;

    public static int button_holder = 2131362213;

    public static int changeThemeDone = 2131362278;

    public static int customize = 2131362408;

    public static int customize_text = 2131362409;

    public static int customize_text_1 = 2131362410;

    public static int customize_text_2 = 2131362411;

    public static int customize_text_3 = 2131362412;

    public static int dark_cardview = 2131362418;

    public static int dark_relative = 2131362419;

    public static int default_relative = 2131362434;

    public static int discardChangingTheme = 2131362479;

    public static int done = 2131362492;

    public static int flat = 2131362693;

    public static int frag = 2131362707;

    public static int free = 2131362719;

    public static int full_width_layout = 2131362726;

    public static int galleryAppDemoImg = 2131362729;

    public static int go_premium = 2131362762;

    public static int gold_crown = 2131362763;

    public static int gradient = 2131362771;

    public static int green_for_dark = 2131362777;

    public static int green_for_default = 2131362778;

    public static int green_for_light = 2131362779;

    public static int image = 2131362849;

    public static int imageChangesOptions = 2131362858;

    public static int imageView1 = 2131362863;

    public static int imageView5 = 2131362864;

    public static int image_for_dark_theme = 2131362867;

    public static int image_for_default_theme = 2131362868;

    public static int image_for_light_theme = 2131362869;

    public static int image_holder = 2131362870;

    public static int imageholder = 2131362879;

    public static int images_light_dark_default = 2131362881;

    public static int light_relative = 2131363031;

    public static int menu_download = 2131363227;

    public static int nativeAd = 2131363302;

    public static int native_ad_attribution = 2131363305;

    public static int native_ad_call_to_action = 2131363307;

    public static int native_ad_choices = 2131363308;

    public static int native_ad_media = 2131363312;

    public static int native_ad_title = 2131363316;

    public static int player_theme = 2131363514;

    public static int premium_text = 2131363548;

    public static int pro_text = 2131363557;

    public static int recyclerView = 2131363620;

    public static int sb_blur = 2131363707;

    public static int sb_opacity = 2131363708;

    public static int selectedTheme = 2131363773;

    public static int shadow = 2131363781;

    public static int toolbar = 2131364082;

    public static int tv = 2131364132;

    public static int tv_player_theme_summary = 2131364201;

    public static int tv_theme = 2131364220;

    public static int useItButton = 2131364258;

    public static int use_me = 2131364261;

    public static int use_theme = 2131364262;

    public static int view_pager2 = 2131364298;

    private id() {}
  }

  public static final class layout {
    public static int activity_custom_app_theme = 2131558437;

    public static int activity_customize_theme = 2131558438;

    public static int activity_flat_theme = 2131558447;

    public static int activity_gradient_theme = 2131558453;

    public static int activity_player_theme = 2131558467;

    public static int activity_theme = 2131558479;

    public static int card_single_layout = 2131558544;

    public static int common_full_screen_native_ad = 2131558556;

    public static int new_activity_theme = 2131558897;

    public static int theme_pager_item = 2131559058;

    public static int toolbar_change_theme_activity = 2131559060;

    private layout() {}
  }

  public static final class menu {
    public static int menu_result = 2131689489;

    private menu() {}
  }

  public static final class string {
    public static int app_name = 2132017336;

    public static int button_crop_random_image = 2132017407;

    public static int button_pick_amp_crop = 2132017408;

    public static int change_theme = 2132017431;

    public static int channel_description = 2132017432;

    public static int channel_name = 2132017433;

    public static int description_cropped_image = 2132017580;

    public static int file_provider_authorities = 2132017814;

    public static int format_crop_result_d_d = 2132017839;

    public static int format_d_d_px = 2132017840;

    public static int format_max_cropped_image_size = 2132017841;

    public static int format_max_cropped_image_size_resolution = 2132017842;

    public static int format_quality_d = 2132017843;

    public static int label_aspect_ratio = 2132017958;

    public static int label_cancel = 2132017959;

    public static int label_compression_settings = 2132017960;

    public static int label_dynamic = 2132017961;

    public static int label_freestyle_crop = 2132017962;

    public static int label_height = 2132017963;

    public static int label_hide_bottom_ui_controls = 2132017964;

    public static int label_image_source = 2132017965;

    public static int label_max_cropped_image_size = 2132017966;

    public static int label_ok = 2132017967;

    public static int label_resize_image_to_max_size = 2132017968;

    public static int label_sample = 2132017969;

    public static int label_select_picture = 2132017970;

    public static int label_square = 2132017971;

    public static int label_ui = 2132017972;

    public static int label_width = 2132017973;

    public static int menu_download = 2132018148;

    public static int music_theme = 2132018257;

    public static int notification_image_saved = 2132018350;

    public static int notification_image_saved_click_to_preview = 2132018351;

    public static int permission_read_storage_rationale = 2132018413;

    public static int permission_title_rationale = 2132018429;

    public static int permission_write_storage_rationale = 2132018430;

    public static int theme_applied = 2132018942;

    public static int toast_cannot_retrieve_cropped_image = 2132018988;

    public static int toast_cannot_retrieve_selected_image = 2132018989;

    public static int toast_unexpected_error = 2132018991;

    public static int use_it = 2132019222;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2132082722;

    public static int ThemeActionBar = 2132083624;

    private style() {}
  }
}
