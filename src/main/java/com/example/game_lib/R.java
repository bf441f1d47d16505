package com.example.game_lib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int black_and_white_color = 2130968737;
        public static int corner_radius = 2130968986;
        public static int textcolorsecondrycustom = 2130970171;

        private attr() {
        }
    }

    public static final class color {
        public static int black = 2131099860;
        public static int endcolor = 2131100099;
        public static int game_blue1 = 2131100130;
        public static int game_blue2 = 2131100131;
        public static int game_blue3 = 2131100132;
        public static int game_blue4 = 2131100133;
        public static int game_blue5 = 2131100134;
        public static int game_blue6 = 2131100135;
        public static int game_blue7 = 2131100136;
        public static int game_blue8 = 2131100137;
        public static int game_bottomsheet_endcolor = 2131100138;
        public static int game_bottomsheet_startcolor = 2131100139;
        public static int game_text_color = 2131100140;
        public static int game_zop_blue = 2131100141;
        public static int grey = 2131100180;
        public static int grey500 = 2131100187;
        public static int grey800 = 2131100191;
        public static int hamburger_checked_color = 2131100212;
        public static int pagestrip = 2131101140;
        public static int pink = 2131101141;
        public static int progress_blue = 2131101173;
        public static int recent_games_color1 = 2131101203;
        public static int recent_games_color10 = 2131101204;
        public static int recent_games_color2 = 2131101205;
        public static int recent_games_color3 = 2131101206;
        public static int recent_games_color4 = 2131101207;
        public static int recent_games_color5 = 2131101208;
        public static int recent_games_color6 = 2131101209;
        public static int recent_games_color7 = 2131101210;
        public static int recent_games_color8 = 2131101211;
        public static int recent_games_color9 = 2131101212;
        public static int recent_games_gradient_color01 = 2131101213;
        public static int recent_games_gradient_color02 = 2131101214;
        public static int recent_games_gradient_color03 = 2131101215;
        public static int recent_games_gradient_color04 = 2131101216;
        public static int recent_games_gradient_color05 = 2131101217;
        public static int recent_games_gradient_color06 = 2131101218;
        public static int recent_games_gradient_color1 = 2131101219;
        public static int recent_games_gradient_color2 = 2131101220;
        public static int recent_games_gradient_color3 = 2131101221;
        public static int recent_games_gradient_color4 = 2131101222;
        public static int recent_games_gradient_color5 = 2131101223;
        public static int recent_games_gradient_color6 = 2131101224;
        public static int startcolor = 2131101305;
        public static int text_color_secondary_light = 2131101342;
        public static int transparent = 2131101373;
        public static int white = 2131101417;
        public static int yellow = 2131101429;

        private color() {
        }
    }

    public static final class dimen {
        public static int dimen_36_dp = 2131165376;
        public static int dp_10 = 2131165384;
        public static int dp_30 = 2131165385;
        public static int dp_5 = 2131165386;
        public static int spacing10 = 2131166249;
        public static int spacing12 = 2131166250;
        public static int spacing16 = 2131166253;
        public static int spacing2 = 2131166256;
        public static int spacing24 = 2131166257;
        public static int spacing4 = 2131166258;
        public static int spacing8 = 2131166260;
        public static int text_medium = 2131166278;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int arcade_item_background = 2131230984;
        public static int arrow_right_ios_game = 2131230987;
        public static int back_oval_game = 2131231012;
        public static int backfill_button_bg_game = 2131231015;
        public static int banner_shimmer_bg = 2131231027;
        public static int bottom_sheet_top_bar = 2131231079;
        public static int circluar_progress_bg_for_game = 2131231144;
        public static int circular_progress_for_game = 2131231147;
        public static int connection_bottom_sheet_bg = 2131231174;
        public static int connection_bottom_sheet_bg_white = 2131231175;
        public static int custom_bottom_sheet_bg = 2131231188;
        public static int custom_bottom_sheet_bg_game = 2131231189;
        public static int dialog_background_game = 2131231220;
        public static int dialog_background_game_white = 2131231221;
        public static int game_action_background = 2131231432;
        public static int game_dialg_img = 2131231433;
        public static int game_dialog_ic = 2131231434;
        public static int game_gradient_background = 2131231435;
        public static int game_logo_ic = 2131231436;
        public static int game_no_internet_bottom_sheet_bg = 2131231437;
        public static int game_offline_tuple = 2131231438;
        public static int game_placeholder = 2131231440;
        public static int game_play_gradient_background_dark = 2131231441;
        public static int game_play_gradient_background_light = 2131231442;
        public static int game_progress_bg = 2131231443;
        public static int game_progress_fill_bg = 2131231444;
        public static int gnt_outline_shape_fsn = 2131231453;
        public static int gnt_outline_shape_game = 2131231454;
        public static int gnt_outline_shape_game_for_backfill = 2131231455;
        public static int gnt_outline_shape_white = 2131231456;
        public static int grid_item_background = 2131231534;
        public static int ic__game_shortcut = 2131231550;
        public static int ic_check_circle_white = 2131231624;
        public static int ic_close_24_dp_for_game = 2131231635;
        public static int ic_close_white_24 = 2131231641;
        public static int ic_gallery_app_ad = 2131231712;
        public static int ic_game_dialog = 2131231713;
        public static int ic_game_faq = 2131231714;
        public static int img_no_internet = 2131232162;
        public static int img_place_ic = 2131232165;
        public static int no_back = 2131232420;
        public static int no_wifi_background = 2131232426;
        public static int no_wifi_ic = 2131232427;
        public static int oval_bg_for_game = 2131232467;
        public static int p_m_b = 2131232471;
        public static int pager_item_background = 2131232472;
        public static int pager_play_background = 2131232475;
        public static int play_background = 2131232489;
        public static int play_grid_background = 2131232491;
        public static int random = 2131232545;
        public static int random_game_ic = 2131232546;
        public static int rec_ad_textt = 2131232558;
        public static int recent_item_background = 2131232561;
        public static int rectangle_bg_earn_reward = 2131232566;
        public static int rectangle_border_semitranparent_stroke_corner_white_18dp = 2131232591;
        public static int round_orange_bg = 2131232637;
        public static int shadow = 2131232712;
        public static int shortcut_background = 2131232728;
        public static int transparent_drawable = 2131232827;
        public static int white_background = 2131233011;
        public static int white_stroke_border = 2131233014;
        public static int yes_back = 2131233035;

        private drawable() {
        }
    }

    public static final class font {
        public static int poppins_medium = 2131296259;

        private font() {
        }
    }

    public static final class id {
        public static int actionGameCard = 2131361870;
        public static int actionGameLayout = 2131361871;
        public static int actionScrImg = 2131361873;
        public static int actionTxtTitle = 2131361874;
        public static int adContainer = 2131361972;
        public static int adContainerGame = 2131361973;
        public static int ad_app_icon = 2131361980;
        public static int ad_body = 2131361981;
        public static int ad_call_to_action = 2131361982;
        public static int ad_headline = 2131361985;
        public static int ad_media = 2131361987;
        public static int ad_view = 2131361993;
        public static int adsId = 2131362012;
        public static int bannerImg = 2131362112;
        public static int bannerRv = 2131362115;
        public static int banner_adContainerGame = 2131362116;
        public static int banner_adContainer_GameHome = 2131362117;
        public static int bottom_view = 2131362166;
        public static int bs_cancel_main = 2131362185;
        public static int btnClose = 2131362191;
        public static int btnRetry = 2131362195;
        public static int btn_retry = 2131362206;
        public static int button = 2131362209;
        public static int card_view = 2131362254;
        public static int casualIcon = 2131362258;
        public static int casualTxt = 2131362259;
        public static int changeGame = 2131362277;
        public static int checkmarkIcon = 2131362306;
        public static int cl_main = 2131362315;
        public static int customProgressContainer = 2131362405;
        public static int cv_more_games = 2131362415;
        public static int cv_progressCard = 2131362416;
        public static int dialogLayout = 2131362454;
        public static int dialogRv = 2131362455;
        public static int dialogRvL = 2131362456;
        public static int dialogTxt = 2131362459;
        public static int dialog_banner_adContainerGame = 2131362460;
        public static int enableInternet = 2131362543;
        public static int gameChangeIcon = 2131362733;
        public static int gameHomeLayout = 2131362734;
        public static int gameLogo = 2131362735;
        public static int gameName = 2131362736;
        public static int gameRv = 2131362737;
        public static int game_ad_app_icon = 2131362738;
        public static int game_ad_choices_container = 2131362739;
        public static int game_ad_unit = 2131362740;
        public static int game_ad_view = 2131362741;
        public static int game_ads_native = 2131362742;
        public static int game_card_view = 2131362744;
        public static int game_dialog_cross = 2131362745;
        public static int game_native_ad_call_to_action = 2131362748;
        public static int game_native_ad_media = 2131362749;
        public static int game_native_ad_title = 2131362750;
        public static int gridFirstRv = 2131362780;
        public static int gridItem = 2131362781;
        public static int gridLayout = 2131362782;
        public static int howToPlay = 2131362830;
        public static int iconImage = 2131362837;
        public static int iconImage1 = 2131362838;
        public static int imgCard = 2131362885;
        public static int imgLayout = 2131362889;
        public static int img_game_dialog = 2131362897;
        public static int itemDialog = 2131362933;
        public static int itemGridImg = 2131362934;
        public static int itemHeaderTitle = 2131362935;
        public static int itemImg = 2131362936;
        public static int itemImgArcade = 2131362937;
        public static int itemRecentImg = 2131362938;
        public static int itemRecentTxt = 2131362939;
        public static int itemTxt = 2131362941;
        public static int itemTxtArcade = 2131362942;
        public static int iv_game_faq = 2131362960;
        public static int iv_game_shortcut = 2131362961;
        public static int layoutRetry = 2131362989;
        public static int layout_offline = 2131362995;
        public static int line = 2131363034;
        public static int ll_child = 2131363068;
        public static int ll_main = 2131363073;
        public static int loadAd = 2131363078;
        public static int loading = 2131363080;
        public static int loadingUi = 2131363081;
        public static int main = 2131363135;
        public static int message = 2131363233;
        public static int moreGameLayout = 2131363248;
        public static int moreGameRv = 2131363249;
        public static int moreGameTv = 2131363250;
        public static int moreGameTxt = 2131363251;
        public static int myview = 2131363297;
        public static int native_ad_body = 2131363306;
        public static int native_ad_call_to_action = 2131363307;
        public static int native_ad_container = 2131363309;
        public static int native_ad_frame = 2131363310;
        public static int native_ad_title = 2131363316;
        public static int native_ad_view = 2131363317;
        public static int nestedRv = 2131363336;
        public static int noBtn = 2131363360;
        public static int noBtnL = 2131363361;
        public static int no_internet_image = 2131363369;
        public static int offlineId = 2131363394;
        public static int offlineTvTxt = 2131363396;
        public static int onlineDialog = 2131363414;
        public static int open_network_setting = 2131363418;
        public static int playBtn = 2131363477;
        public static int playGridBtn = 2131363478;
        public static int playId = 2131363479;
        public static int progressBar = 2131363562;
        public static int progressCard = 2131363564;
        public static int progressText = 2131363566;
        public static int randomGame = 2131363586;
        public static int recentItem = 2131363605;
        public static int recentLayout = 2131363606;
        public static int reload = 2131363629;
        public static int reverseItem = 2131363654;
        public static int reverseItemL = 2131363655;
        public static int shimmer_ad = 2131363800;
        public static int shortcutId = 2131363804;
        public static int shortcutIdL = 2131363805;
        public static int signalErrorIc = 2131363824;
        public static int textLayout = 2131364003;
        public static int timerContainer = 2131364062;
        public static int title = 2131364065;
        public static int tvPagerTxt = 2131364152;
        public static int tvTimer = 2131364164;
        public static int tv_loadingtext = 2131364189;
        public static int tv_maintxt = 2131364191;
        public static int tv_native_ad_action = 2131364192;
        public static int viewLine = 2131364290;
        public static int webView = 2131364334;
        public static int yesBtn = 2131364363;
        public static int yesBtnL = 2131364364;
        public static int youOffline = 2131364366;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_game2 = 2131558449;
        public static int activity_game_play = 2131558450;
        public static int activity_web_view = 2131558484;
        public static int arcade_item_layout = 2131558516;
        public static int bs_offlinestatus_main_game = 2131558537;
        public static int casual_item_layout = 2131558547;
        public static int dialog_item = 2131558617;
        public static int game_activity_dialog = 2131558705;
        public static int game_activity_dialog_for_langscape = 2131558706;
        public static int game_adapter_scr = 2131558707;
        public static int game_banner_scr = 2131558708;
        public static int game_native_ads = 2131558709;
        public static int game_native_ads_home = 2131558710;
        public static int game_pager_layout = 2131558711;
        public static int game_play_activity = 2131558712;
        public static int grid_action_item_layout = 2131558720;
        public static int grid_item_layout = 2131558722;
        public static int layout_ad_placeholder = 2131558763;
        public static int layout_full_screen_native_ad_for_game = 2131558765;
        public static int layout_native_ad_as_banner_backfill_game = 2131558770;
        public static int layout_native_full_screen_ad_for_game = 2131558772;
        public static int layout_offline_game = 2131558773;
        public static int layout_random_game_dialog = 2131558774;
        public static int layout_retry = 2131558776;
        public static int new_item_layout = 2131558908;
        public static int offline_game_dialog = 2131558931;
        public static int recent_item_layout = 2131558990;

        private layout() {
        }
    }

    public static final class raw {
        public static int ic_game_widget = 2131951639;
        public static int ic_game_widget_shortcut = 2131951640;

        private raw() {
        }
    }

    public static final class string {
        public static int Recent_played = 2132017199;
        public static int action_game = 2132017264;
        public static int ad_attribution_for_game = 2132017271;
        public static int are_you_sure = 2132017350;
        public static int change = 2132017429;
        public static int continue_txt = 2132017511;
        public static int dont_miss_reward = 2132017611;
        public static int enable_internet = 2132017653;
        public static int game_home_native_ad_unit_id = 2132017850;
        public static int game_loading_txt = 2132017851;
        public static int game_native_ad_unit_id = 2132017852;
        public static int game_pager_item_string = 2132017853;
        public static int game_play = 2132017854;
        public static int internet_connection_is_not_available = 2132017937;
        public static int loading_game = 2132018012;
        public static int more_game = 2132018165;
        public static int no1 = 2132018307;
        public static int no_internet_for_retry = 2132018315;
        public static int please_check_your_connnection = 2132018510;
        public static int try_again = 2132019020;
        public static int yes = 2132019301;
        public static int you_are_offline = 2132019302;

        private string() {
        }
    }

    public static final class style {
        public static int AppBottomSheetDialogThemeGame = 2132082716;
        public static int AppModalStyle = 2132082719;
        public static int AppTheme = 2132082722;
        public static int AppTheme_AdAttributionForGame = 2132082724;
        public static int AppTheme_Widget_TextView = 2132082731;
        public static int FSNThemeForGame = 2132083148;
        public static int PopupMenuPlayerTheme = 2132083253;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2132083528;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreenThemeForGame = 2132083530;
        public static int exit_dialog = 2132084168;
        public static int gametheme = 2132084171;
        public static int videotheme_game = 2132084223;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] RoundCornerImageView = {2130968986};
        public static int RoundCornerImageView_corner_radius = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int data_extraction_rules = 2132213773;

        private xml() {
        }
    }
}
