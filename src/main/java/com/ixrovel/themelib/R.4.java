package com.ixrovel.themelib;

public final class R {

    public static final class string {
        public static int title_activity_home_screen = 2132018960;
        public static int title_activity_main = 2132018961;
        public static int title_activity_main2 = 2132018962;
        public static int title_activity_main_screen = 2132018963;
        public static int title_activity_music_view_paager_navigation = 2132018964;
        public static int title_activity_now_playing = 2132018965;
        public static int title_activity_photo_album_detail = 2132018967;
        public static int title_activity_player = 2132018968;
        public static int title_activity_playlist_detail = 2132018969;
        public static int title_activity_scan_screen = 2132018970;
        public static int title_activity_sd_card = 2132018971;
        public static int title_activity_sdcard_detail_screen = 2132018972;
        public static int title_activity_search_on_youtube = 2132018973;
        public static int title_activity_search_songs = 2132018974;
        public static int title_activity_settings = 2132018975;
        public static int title_activity_transparent = 2132018976;
        public static int title_activity_video = 2132018977;
        public static int title_activity_whats_new = 2132018978;
        public static int title_activity_yplayer = 2132018979;
        public static int title_albums = 2132018980;
        public static int title_feedback = 2132018981;
        public static int title_home = 2132018982;
        public static int title_section1 = 2132018983;
        public static int title_section2 = 2132018984;
        public static int title_section3 = 2132018985;
        public static int title_settings = 2132018986;
        public static int toast_cannot_retrieve_cropped_image = 2132018988;
        public static int toast_cannot_retrieve_selected_image = 2132018989;
        public static int toast_unexpected_error = 2132018991;
        public static int tools = 2132018992;
        public static int top_playlist = 2132018995;
        public static int top_tracks = 2132018996;
        public static int track_audio = 2132018997;
        public static int track_bitrate_info = 2132018998;
        public static int track_codec_info = 2132018999;
        public static int track_framerate_info = 2132019000;
        public static int track_language_info = 2132019001;
        public static int track_name = 2132019002;
        public static int track_resolution_info = 2132019003;
        public static int track_samplerate_info = 2132019004;
        public static int track_selection_title = 2132019005;
        public static int track_text = 2132019006;
        public static int track_unknown = 2132019007;
        public static int track_video = 2132019008;
        public static int tracks_menu = 2132019010;
        public static int tracks_title = 2132019011;
        public static int transition_album_art = 2132019012;
        public static int transition_artist_image = 2132019013;
        public static int transition_string = 2132019014;
        public static int transparency = 2132019015;
        public static int trending_podcasts = 2132019016;
        public static int trim = 2132019017;
        public static int turn_off_timer = 2132019181;
        public static int tv_ui_summary = 2132019182;
        public static int tv_ui_title = 2132019183;
        public static int unfortunately_we_don_t_find_music_in_your_library_but_we_know_you_love_music_so_tap_below_to_enjoy_live_music_with_radiomonkey = 2132019192;
        public static int unknown_album = 2132019193;
        public static int unknown_album_name = 2132019194;
        public static int unknown_artist = 2132019195;
        public static int unknown_artist_name = 2132019196;
        public static int unknown_genre = 2132019197;
        public static int unlimited_themes_access_with_nrocks_player_pro = 2132019198;
        public static int unlock_dialog_warning = 2132019199;
        public static int unlock_endless_ncontent_and_go_ad_free = 2132019200;
        public static int unlock_for = 2132019201;
        public static int unlocked = 2132019203;
        public static int unseekable_stream = 2132019205;
        public static int upcoming_features = 2132019207;
        public static int update_button = 2132019208;
        public static int update_dialog_content = 2132019210;
        public static int update_dialog_title = 2132019211;
        public static int update_not_show = 2132019213;
        public static int update_successful = 2132019215;
        public static int upgrade_now = 2132019217;
        public static int upload = 2132019218;
        public static int upper = 2132019219;
        public static int use = 2132019220;
        public static int use_headphones_nfor_better_experience = 2132019221;
        public static int use_it = 2132019222;
        public static int user = 2132019223;
        public static int user_email_hint = 2132019224;
        public static int user_feedback = 2132019225;
        public static int user_mobile_hint = 2132019226;
        public static int user_name = 2132019227;
        public static int valid_ytube_url = 2132019231;
        public static int validation = 2132019232;
        public static int version = 2132019233;
        public static int video = 2132019234;
        public static int videoFolder = 2132019235;
        public static int video_ = 2132019236;
        public static int video_added_successfully = 2132019237;
        public static int video_already_exist = 2132019238;
        public static int video_buckets = 2132019239;
        public static int video_cutter = 2132019240;
        public static int video_delete_success = 2132019241;
        public static int video_downloader = 2132019242;
        public static int video_empty = 2132019243;
        public static int video_error_text = 2132019244;
        public static int video_folder = 2132019245;
        public static int video_list_empty = 2132019246;
        public static int video_move_public = 2132019247;
        public static int video_native_ad_unit_new = 2132019248;
        public static int video_play_background = 2132019249;
        public static int video_player_tips = 2132019250;
        public static int video_title_text = 2132019251;
        public static int video_to_mp3 = 2132019252;
        public static int video_to_mp3_converter = 2132019253;
        public static int videobrowserlabel = 2132019254;
        public static int videomp3converter_ad_unit_id = 2132019255;
        public static int videos = 2132019256;
        public static int videos_ = 2132019257;
        public static int videos_are_playing_in_background = 2132019258;
        public static int videos_text = 2132019259;
        public static int videos_title = 2132019260;
        public static int videos_will_be_added_in_your_selected_playlist = 2132019261;
        public static int videoss = 2132019262;
        public static int view_all = 2132019263;
        public static int view_list = 2132019264;
        public static int virtualizer = 2132019265;
        public static int vlc_authors = 2132019266;
        public static int voice_search = 2132019267;
        public static int volume = 2132019270;
        public static int volume_booster = 2132019271;
        public static int volume_msg = 2132019272;
        public static int vout = 2132019273;
        public static int vout_android_surface = 2132019274;
        public static int vout_opengles2 = 2132019275;
        public static int vout_summary = 2132019276;
        public static int vp_premium_feature_Interstitial = 2132019277;
        public static int vp_premium_feature_Rewarded = 2132019278;
        public static int vp_premium_test_feature_Rewarded = 2132019279;
        public static int watch_ad = 2132019281;
        public static int weekpicker_set = 2132019283;
        public static int weekpicker_title = 2132019284;
        public static int what_could_be_improved = 2132019285;
        public static int widget = 2132019286;
        public static int widget_default_text = 2132019287;
        public static int widget_initial_text = 2132019288;
        public static int widget_name_b = 2132019289;
        public static int widget_name_w = 2132019290;
        public static int widget_string = 2132019291;
        public static int working_albums = 2132019292;
        public static int working_artists = 2132019293;
        public static int working_playlists = 2132019294;
        public static int working_songs = 2132019295;
        public static int write_extrenal = 2132019296;
        public static int write_permisson_dialog_content = 2132019297;
        public static int write_settingsl = 2132019298;
        public static int year = 2132019299;
        public static int yearly = 2132019300;
        public static int yes = 2132019301;
        public static int you_rock = 2132019303;
        public static int your_feedback_helps_us_improve_every_day = 2132019305;
        public static int youtube_text = 2132019306;

        private string() {
        }
    }

    public static final class style {
        public static int Ac = 2132082688;
        public static int ActionButtonStyle = 2132082689;
        public static int ActionModeStyleDark = 2132082690;
        public static int ActionModeStyleLight = 2132082691;
        public static int ActionModeStyleLightGR = 2132082692;
        public static int ActionModeStyleNight = 2132082693;
        public static int ActionModeTitleTextStyle = 2132082694;
        public static int ActionModeTitleTextStyleDark = 2132082695;
        public static int ActionModeTitleTextStyleGR = 2132082696;
        public static int AdAttribution = 2132082697;
        public static int AlertDialogCustom = 2132082700;
        public static int AlertDialogCustom1 = 2132082701;
        public static int AlertDialogStyle = 2132082702;
        public static int AlertDialogTransparentBg = 2132082703;
        public static int AndroidSRC_TextAppearance = 2132082704;
        public static int AppBaseNightDarkTheme = 2132082714;
        public static int AppBottomSheetDialogTheme = 2132082715;
        public static int AppCompatAlertDialogStyle = 2132082717;
        public static int AppFullScreenTheme = 2132082718;
        public static int AppModalStyle = 2132082719;
        public static int AppTheme = 2132082722;
        public static int AppTheme0 = 2132082732;
        public static int AppTheme1 = 2132082733;
        public static int AppTheme10 = 2132082734;
        public static int AppTheme11 = 2132082735;
        public static int AppTheme12 = 2132082736;
        public static int AppTheme13 = 2132082737;
        public static int AppTheme14 = 2132082738;
        public static int AppTheme15 = 2132082739;
        public static int AppTheme16 = 2132082740;
        public static int AppTheme17 = 2132082741;
        public static int AppTheme18 = 2132082742;
        public static int AppTheme19 = 2132082743;
        public static int AppTheme2 = 2132082744;
        public static int AppTheme20 = 2132082745;
        public static int AppTheme21 = 2132082746;
        public static int AppTheme22 = 2132082747;
        public static int AppTheme23 = 2132082748;
        public static int AppTheme24 = 2132082749;
        public static int AppTheme25 = 2132082750;
        public static int AppTheme26 = 2132082751;
        public static int AppTheme27 = 2132082752;
        public static int AppTheme28 = 2132082753;
        public static int AppTheme29 = 2132082754;
        public static int AppTheme3 = 2132082755;
        public static int AppTheme30 = 2132082756;
        public static int AppTheme31 = 2132082757;
        public static int AppTheme33 = 2132082758;
        public static int AppTheme34 = 2132082759;
        public static int AppTheme35 = 2132082760;
        public static int AppTheme36 = 2132082761;
        public static int AppTheme37 = 2132082762;
        public static int AppTheme38 = 2132082763;
        public static int AppTheme39 = 2132082764;
        public static int AppTheme4 = 2132082765;
        public static int AppTheme40 = 2132082766;
        public static int AppTheme41 = 2132082767;
        public static int AppTheme42 = 2132082768;
        public static int AppTheme43 = 2132082769;
        public static int AppTheme44 = 2132082770;
        public static int AppTheme45 = 2132082771;
        public static int AppTheme46 = 2132082772;
        public static int AppTheme47 = 2132082773;
        public static int AppTheme48 = 2132082774;
        public static int AppTheme49 = 2132082775;
        public static int AppTheme5 = 2132082776;
        public static int AppTheme50 = 2132082777;
        public static int AppTheme51 = 2132082778;
        public static int AppTheme52 = 2132082779;
        public static int AppTheme53 = 2132082780;
        public static int AppTheme54 = 2132082781;
        public static int AppTheme55 = 2132082782;
        public static int AppTheme56 = 2132082783;
        public static int AppTheme57 = 2132082784;
        public static int AppTheme58 = 2132082785;
        public static int AppTheme59 = 2132082786;
        public static int AppTheme6 = 2132082787;
        public static int AppTheme60 = 2132082788;
        public static int AppTheme61 = 2132082789;
        public static int AppTheme62 = 2132082790;
        public static int AppTheme63 = 2132082791;
        public static int AppTheme64 = 2132082792;
        public static int AppTheme7 = 2132082793;
        public static int AppTheme8 = 2132082794;
        public static int AppTheme9 = 2132082795;
        public static int AppThemeGradient = 2132082796;
        public static int AppThemeMoreApp = 2132082798;
        public static int AppThemeTransparent = 2132082799;
        public static int AppTheme_AdAttribution = 2132082723;
        public static int AppTheme_Dialog_music = 2132082800;
        public static int AppTheme_NoActionBar = 2132082728;
        public static int AppTheme_PopupOverlay = 2132082729;
        public static int AppTheme_Widget_TextView = 2132082731;
        public static int Base_Widget_Design_TabLayout = 2132083042;
        public static int BlackTheme = 2132083079;
        public static int BootomSheetDialogTheme = 2132083080;
        public static int BottomNavigationTheme = 2132083081;
        public static int BottomSheetTextIconColor = 2132083082;
        public static int BrandedSwitch_text = 2132083083;
        public static int CardViewStyle = 2132083087;
        public static int CardViewStyle_no_elevation = 2132083088;
        public static int CardViewStyleelevation = 2132083089;
        public static int CircleButtonMusicStyle = 2132083090;
        public static int CustomBottomDialog = 2132083093;
        public static int CustomBottomDialogTheme = 2132083094;
        public static int CustomBottomSheetDialogTheme = 2132083095;
        public static int CustomBottomSheetStyle = 2132083096;
        public static int CustomRatingBarStyle = 2132083098;
        public static int CustomTabText = 2132083099;
        public static int DarkMenuButtonStyle = 2132083100;
        public static int DarkModeWithGradient = 2132083101;
        public static int DarkOverflowButtonStyle = 2132083102;
        public static int DeleteDialogTheme = 2132083103;
        public static int DialogAnimation = 2132083104;
        public static int DialogSlideAnim = 2132083105;
        public static int DialogTheme = 2132083106;
        public static int Divider = 2132083108;
        public static int Divider_Horizontal = 2132083109;
        public static int FmAppTheme64 = 2132083151;
        public static int FmTheme1 = 2132083152;
        public static int FmTheme10 = 2132083153;
        public static int FmTheme11 = 2132083154;
        public static int FmTheme12 = 2132083155;
        public static int FmTheme13 = 2132083156;
        public static int FmTheme14 = 2132083157;
        public static int FmTheme15 = 2132083158;
        public static int FmTheme17 = 2132083159;
        public static int FmTheme18 = 2132083160;
        public static int FmTheme19 = 2132083161;
        public static int FmTheme2 = 2132083162;
        public static int FmTheme3 = 2132083163;
        public static int FmTheme4 = 2132083164;
        public static int FmTheme5 = 2132083165;
        public static int FmTheme6 = 2132083166;
        public static int FmTheme7 = 2132083167;
        public static int FmTheme8 = 2132083168;
        public static int FmTheme9 = 2132083169;
        public static int FullScreenBottomSheet = 2132083170;
        public static int FullScreenBottomSheetDialogTheme = 2132083171;
        public static int FullScreenDialog = 2132083172;
        public static int GridCardViewStyle = 2132083175;
        public static int HomeCustomTabLayout = 2132083176;
        public static int ImageView = 2132083177;
        public static int ImageView_ContentItem = 2132083178;
        public static int ImageView_GuillotineItem = 2132083179;
        public static int ImageView_Hamburger = 2132083180;
        public static int Image_button_full_screeen = 2132083181;
        public static int LightMenuButtonStyle = 2132083182;
        public static int LightOverflowButtonStyle = 2132083183;
        public static int LinearLayout = 2132083184;
        public static int LinearLayout_GuillotineItem = 2132083185;
        public static int ListCardViewStyle = 2132083186;
        public static int Liveo_SubTitleTextStyle = 2132083187;
        public static int Liveo_TitleTextStyle = 2132083188;
        public static int MediaButton = 2132083215;
        public static int MediaButton_Lock = 2132083216;
        public static int MediaButton_Next = 2132083217;
        public static int MediaButton_Play = 2132083218;
        public static int MediaButton_Previous = 2132083219;
        public static int MediaButton_Share = 2132083220;
        public static int MediaButton_crop = 2132083221;
        public static int MusicTextViewStyleLine1 = 2132083223;
        public static int MyAlertDialogStyle = 2132083224;
        public static int MyBottomSheetStyle = 2132083225;
        public static int MyCustomTabLayout = 2132083226;
        public static int MyCustomTabText = 2132083227;
        public static int MyCustomTextAppearance = 2132083228;
        public static int MyEditTextTheme = 2132083229;
        public static int MySeekBarTheme = 2132083231;
        public static int NetworkStream = 2132083232;
        public static int NightDarkTheme = 2132083233;
        public static int NightDarkTheme2 = 2132083234;
        public static int PagerTabStripText = 2132083235;
        public static int PauseDialog = 2132083236;
        public static int PauseDialogAnimation = 2132083237;
        public static int PopupMenu = 2132083252;
        public static int PopupMenuPlayerTheme = 2132083253;
        public static int PopupMenu_dark = 2132083254;
        public static int PopupOverlay = 2132083255;
        public static int SCBSwitch = 2132083305;
        public static int SearchView_Style = 2132083306;
        public static int Search_Layout_Style = 2132083307;
        public static int SettingsTheme = 2132083308;
        public static int Style_ActionMode = 2132083371;
        public static int StyledTilEditText = 2132083372;
        public static int StyledTilEditTextTheme = 2132083373;
        public static int SwitchCompat = 2132083374;
        public static int SwitchCompatStyle = 2132083375;
        public static int TextAppearance_MyHintTextSize = 2132083502;
        public static int TextView = 2132083503;
        public static int TextView_ToolbarTitle = 2132083506;
        public static int Theme_AppCompat_Light_NoActionBar_FullScreen = 2132083528;
        public static int Theme_Dark = 2132083532;
        public static int Theme_DialogCustom = 2132083539;
        public static int Theme_Light = 2132083542;
        public static int Theme_LightGradient = 2132083543;
        public static int Theme_Transparent = 2132083623;
        public static int Toolbar = 2132083740;
        public static int ToolbarColoredBackArrow = 2132083750;
        public static int ToolbarTitle = 2132083751;
        public static int Toolbar_TitleText = 2132083743;
        public static int Toolbar_TitleText2 = 2132083744;
        public static int Toolbar_TitleText3 = 2132083745;
        public static int Toolbar_TitleText_large = 2132083746;
        public static int Toolbar_TitleText_medium = 2132083748;
        public static int YtPlayerTheme = 2132084153;
        public static int ZrpImageSize = 2132084154;
        public static int appProgressDialog = 2132084157;
        public static int bottomSheet_textStyle = 2132084158;
        public static int bottom_blur_color = 2132084159;
        public static int bottom_sheet_icon_style = 2132084160;
        public static int bottom_sheet_image_view = 2132084161;
        public static int bottom_sheet_item_style = 2132084162;
        public static int bottom_sheet_text_view = 2132084163;
        public static int bs_image_style = 2132084164;
        public static int bs_linearlayout_holder_style = 2132084165;
        public static int bs_textview_style = 2132084166;
        public static int edit_screen_editView = 2132084167;
        public static int full_screen_dialog = 2132084169;
        public static int fullscreentheme = 2132084170;
        public static int hello_listn = 2132084172;
        public static int imagestyle = 2132084174;
        public static int itemTextStyle_AppTheme = 2132084175;
        public static int jc_popup_toast_anim = 2132084176;
        public static int jc_style_dialog_progress = 2132084177;
        public static int lets_listen = 2132084179;
        public static int materialcolorpicker__AppTheme = 2132084181;
        public static int moreOptionDesign = 2132084182;
        public static int moreOptionTheme = 2132084183;
        public static int onboarding_icon = 2132084184;
        public static int onboarding_text = 2132084185;
        public static int playerTheme = 2132084186;
        public static int splashtheme = 2132084189;
        public static int sub_mid_icon = 2132084190;
        public static int sub_player_blur_color = 2132084191;
        public static int sub_side_icon = 2132084192;
        public static int suggested_icon_text = 2132084193;
        public static int textView_title_list = 2132084194;
        public static int textstyle = 2132084196;
        public static int textstyleHome = 2132084197;
        public static int textstyleHome1 = 2132084198;
        public static int three_dots_size = 2132084199;
        public static int three_dots_size_video = 2132084200;
        public static int transparentActionMode = 2132084202;
        public static int videotheme = 2132084222;
        public static int viepagertitlestrip = 2132084224;

        private style() {
        }
    }

    public static final class styleable {
        public static int CustomEditText_levels = 0x0;
        public static int CustomEditText_maxLength = 0x1;
        public static int CustomEditText_maxLines = 0x2;
        public static int CustomEditText_searchtype = 0x3;
        public static int CustomEditText_typeface = 0x4;
        public static int CustomTextView_levels = 0x0;
        public static int CustomTextView_typeface = 0x1;
        public static int NNAcresProgressWheel_matProg_barColor = 0x0;
        public static int NNAcresProgressWheel_matProg_barSpinCycleTime = 0x1;
        public static int NNAcresProgressWheel_matProg_barWidth = 0x2;
        public static int NNAcresProgressWheel_matProg_circleRadius = 0x3;
        public static int NNAcresProgressWheel_matProg_fillRadius = 0x4;
        public static int NNAcresProgressWheel_matProg_linearProgress = 0x5;
        public static int NNAcresProgressWheel_matProg_progressIndeterminate = 0x6;
        public static int NNAcresProgressWheel_matProg_rimColor = 0x7;
        public static int NNAcresProgressWheel_matProg_rimWidth = 0x8;
        public static int NNAcresProgressWheel_matProg_spinSpeed = 0x9;
        public static int RoundCornerImageView_corner_radius = 0x0;
        public static int ZoomableTextureView_maxScale = 0x0;
        public static int ZoomableTextureView_minScale = 0x1;
        public static int download_download_bg_line_color = 0x0;
        public static int download_download_bg_line_width = 0x1;
        public static int download_download_line_color = 0x2;
        public static int download_download_line_width = 0x3;
        public static int download_download_text_color = 0x4;
        public static int download_download_text_size = 0x5;
        public static int play_play_bg_line_color = 0x0;
        public static int play_play_bg_line_width = 0x1;
        public static int play_play_line_color = 0x2;
        public static int play_play_line_width = 0x3;
        public static int[] CustomEditText = {
                2130969439,
                2130969558,
                2130969559,
                2130969886,
                2130970261
        };
        public static int[] CustomTextView = {
                2130969439,
                2130970261
        };
        public static int[] NNAcresProgressWheel = {
                2130969494,
                2130969495,
                2130969496,
                2130969497,
                2130969498,
                2130969499,
                2130969500,
                2130969501,
                2130969502,
                2130969503
        };
        public static int[] RoundCornerImageView = {
                2130968986
        };
        public static int[] ZoomableTextureView = {
                2130969561,
                2130969605
        };
        public static int[] download = {
                2130969063,
                2130969064,
                2130969065,
                2130969066,
                2130969067,
                2130969068
        };
        public static int[] play = {
                2130969752,
                2130969753,
                2130969755,
                2130969756
        };

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132213771;
        public static int data_extraction_rules = 2132213773;
        public static int move = 2132213776;
        public static int remote_config_default = 2132213777;

        private xml() {
        }
    }
}
