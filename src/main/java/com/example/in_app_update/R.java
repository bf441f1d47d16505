package com.example.in_app_update;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fadein = 2130772013;

    public static int fadeout = 2130772014;

    public static int shimmer_animation = 2130772055;
  }

  public static final class attr {
    private attr() {}

    public static int fullscreenBackgroundColor = 2130969227;

    public static int fullscreenTextColor = 2130969228;
  }

  public static final class color {
    private color() {}

    public static int active_gray = 2131099820;

    public static int active_green = 2131099821;

    public static int app_color = 2131099846;

    public static int black = 2131099860;

    public static int blackTransperent = 2131099861;

    public static int black_100 = 2131099862;

    public static int black_overlay = 2131099866;

    public static int blue = 2131099874;

    public static int color_green = 2131099969;

    public static int cross_hair = 2131099984;

    public static int default_blue_color = 2131100033;

    public static int disable_gray = 2131100090;

    public static int disableblue = 2131100091;

    public static int enableblue = 2131100098;

    public static int endcolor = 2131100099;

    public static int gray = 2131100149;

    public static int gray_900 = 2131100150;

    public static int green_imp = 2131100174;

    public static int grey100 = 2131100181;

    public static int grey200 = 2131100182;

    public static int grey300 = 2131100183;

    public static int grey600 = 2131100189;

    public static int grey800 = 2131100191;

    public static int icon_tint = 2131100219;

    public static int light_blue_600 = 2131100249;

    public static int light_blue_900 = 2131100252;

    public static int light_blue_A200 = 2131100254;

    public static int light_blue_A400 = 2131100255;

    public static int material_gray_400 = 2131100827;

    public static int nit_common_color = 2131101101;

    public static int orange = 2131101109;

    public static int purple_200 = 2131101179;

    public static int purple_500 = 2131101183;

    public static int purple_700 = 2131101185;

    public static int rating_primary_color = 2131101201;

    public static int red = 2131101226;

    public static int second_color = 2131101256;

    public static int splash = 2131101303;

    public static int teal_200 = 2131101326;

    public static int teal_700 = 2131101332;

    public static int text_color = 2131101341;

    public static int transparent = 2131101373;

    public static int unselectedsetting = 2131101401;

    public static int white = 2131101417;

    public static int whiteTransparent = 2131101418;
  }

  public static final class dimen {
    private dimen() {}

    public static int eigth_dp = 2131165387;

    public static int eigthy_dp = 2131165388;

    public static int elevin_dp = 2131165392;

    public static int fab_margin = 2131165433;

    public static int fourteen_dp = 2131165444;

    public static int hundred = 2131165467;

    public static int nine_dp = 2131166170;

    public static int ten_dp = 2131166269;

    public static int thirteen_dp = 2131166284;

    public static int twelve_dp = 2131166298;

    public static int two_hundred_eighty_dp = 2131166299;

    public static int two_twenty_dp = 2131166300;

    public static int twohundred_dp = 2131166301;
  }

  public static final class drawable {
    private drawable() {}

    public static int arrow = 2131230985;

    public static int cross_dark = 2131231181;

    public static int custom_background_ratting = 2131231186;

    public static int home_tab_background = 2131231549;

    public static int ic_launcher_background = 2131231809;

    public static int rafel_ic = 2131232544;

    public static int rating_hand = 2131232555;

    public static int recycle_ic = 2131232610;

    public static int restart_ic = 2131232613;

    public static int round_btn_white_bg = 2131232635;

    public static int star = 2131232756;

    public static int update_ic = 2131232973;

    public static int update_sheet_bg = 2131232974;
  }

  public static final class font {
    private font() {}

    public static int open_sans_bold = 2131296256;

    public static int open_sans_regular = 2131296257;

    public static int open_sans_semi_bold = 2131296258;

    public static int roboto = 2131296260;
  }

  public static final class id {
    private id() {}

    public static int cancel_button = 2131362247;

    public static int close = 2131362321;

    public static int close_btn = 2131362325;

    public static int crossSheet = 2131362390;

    public static int currentVersion = 2131362399;

    public static int layout = 2131362987;

    public static int llText2 = 2131363062;

    public static int llText3 = 2131363063;

    public static int llText4 = 2131363064;

    public static int llText5 = 2131363065;

    public static int llText6 = 2131363066;

    public static int newVersionTxt = 2131363344;

    public static int no_internet_img = 2131363370;

    public static int rate = 2131363587;

    public static int rate_1 = 2131363588;

    public static int rate_2 = 2131363589;

    public static int rate_3 = 2131363590;

    public static int rate_3_text = 2131363591;

    public static int rate_4 = 2131363592;

    public static int rate_5 = 2131363593;

    public static int restartNow = 2131363646;

    public static int strip = 2131363935;

    public static int text1 = 2131363982;

    public static int text2 = 2131363985;

    public static int text3 = 2131363987;

    public static int text4 = 2131363989;

    public static int text5 = 2131363990;

    public static int text6 = 2131363992;

    public static int text_1 = 2131364024;

    public static int tvSubTitle = 2131364162;

    public static int tvTitle = 2131364165;

    public static int update_btn = 2131364253;

    public static int upgradeNow = 2131364254;
  }

  public static final class layout {
    private layout() {}

    public static int activity_dialog = 2131558440;

    public static int in_app_update_bottom_sheet = 2131558735;

    public static int restart_dialog = 2131559000;

    public static int update_required_view = 2131559085;
  }

  public static final class menu {
    private menu() {}

    public static int nav_menu = 2131689503;
  }

  public static final class raw {
    private raw() {}

    public static int ad_loader_lottie = 2131951616;

    public static int animationloading = 2131951618;

    public static int gpslottie = 2131951635;
  }

  public static final class string {
    private string() {}

    public static int _00_00_00 = 2132017220;

    public static int _5 = 2132017230;

    public static int app_name = 2132017336;

    public static int app_slash_title = 2132017339;

    public static int app_update_required = 2132017342;

    public static int better_user = 2132017389;

    public static int capture_location = 2132017427;

    public static int collections = 2132017466;

    public static int filter = 2132017819;

    public static int fixed_minor = 2132017824;

    public static int focus_manual = 2132017828;

    public static int folder = 2132017829;

    public static int loading = 2132018010;

    public static int loading2 = 2132018011;

    public static int location_is_not_enabled_tap_to_enable = 2132018015;

    public static int mirror_off = 2132018156;

    public static int new_version = 2132018303;

    public static int none = 2132018332;

    public static int ok = 2132018357;

    public static int optimized_interaction = 2132018382;

    public static int photo = 2132018440;

    public static int please_wait_data_is_loading = 2132018517;

    public static int ratio = 2132018589;

    public static int restart = 2132018643;

    public static int sound_on = 2132018851;

    public static int template = 2132018924;

    public static int timer_off = 2132018951;

    public static int title_activity_on_boarding = 2132018966;

    public static int update_complete = 2132019209;

    public static int update_now = 2132019214;

    public static int update_the_enjoy = 2132019216;

    public static int user_satisfaction = 2132019228;

    public static int video = 2132019234;

    public static int we_have_added_new_features = 2132019282;
  }

  public static final class style {
    private style() {}

    public static int CustomBottomSheetDialogTheme = 2132083095;

    public static int CustomBottomSheetStyle = 2132083096;

    public static int TransparentBottomSheetDialog = 2132083752;

    public static int TransparentBottomSheetStyle = 2132083753;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] FullscreenAttrs = new int[] {
      2130969227,
      2130969228
    };

    public static int FullscreenAttrs_fullscreenBackgroundColor = 0;

    public static int FullscreenAttrs_fullscreenTextColor = 1;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132213771;

    public static int data_extraction_rules = 2132213773;

    public static int file_paths = 2132213774;

    public static int remote_config_default = 2132213777;
  }
}
