package com.zenlalin.unmix_media;

public final class R {
  private R() {}

  public static final class array {
    public static int dark = 0x7f030009;

    public static int light = 0x7f030017;

    private array() {}
  }

  public static final class color {
    public static int AliceBlue = 0x7f060000;

    public static int AntiqueWhite = 0x7f060001;

    public static int Aqua = 0x7f060002;

    public static int Aquamarine = 0x7f060003;

    public static int Azure = 0x7f060004;

    public static int Beige = 0x7f060005;

    public static int Bisque = 0x7f060006;

    public static int Black = 0x7f060007;

    public static int BlanchedAlmond = 0x7f060008;

    public static int Blue = 0x7f060009;

    public static int BlueViolet = 0x7f06000a;

    public static int Brown = 0x7f06000b;

    public static int BurlyWood = 0x7f06000c;

    public static int CadetBlue = 0x7f06000d;

    public static int Chartreuse = 0x7f06000e;

    public static int Chocolate = 0x7f06000f;

    public static int Coral = 0x7f060010;

    public static int CornflowerBlue = 0x7f060011;

    public static int Cornsilk = 0x7f060012;

    public static int Crimson = 0x7f060013;

    public static int Cyan = 0x7f060014;

    public static int DarkBlue = 0x7f060015;

    public static int DarkCyan = 0x7f060016;

    public static int DarkGoldenrod = 0x7f060017;

    public static int DarkGray = 0x7f060018;

    public static int DarkGreen = 0x7f060019;

    public static int DarkKhaki = 0x7f06001a;

    public static int DarkMagenta = 0x7f06001b;

    public static int DarkOliveGreen = 0x7f06001c;

    public static int DarkOrange = 0x7f06001d;

    public static int DarkOrchid = 0x7f06001e;

    public static int DarkRed = 0x7f06001f;

    public static int DarkSalmon = 0x7f060020;

    public static int DarkSeaGreen = 0x7f060021;

    public static int DarkSlateBlue = 0x7f060022;

    public static int DarkSlateGray = 0x7f060023;

    public static int DarkTurquoise = 0x7f060024;

    public static int DarkViolet = 0x7f060025;

    public static int DeepPink = 0x7f060026;

    public static int DeepSkyBlue = 0x7f060027;

    public static int DimGray = 0x7f060028;

    public static int DodgerBlue = 0x7f060029;

    public static int FireBrick = 0x7f06002a;

    public static int FloralWhite = 0x7f06002b;

    public static int ForestGreen = 0x7f06002c;

    public static int Fuchsia = 0x7f06002d;

    public static int Gainsboro = 0x7f06002e;

    public static int GhostWhite = 0x7f06002f;

    public static int GhostWhite_tr_10 = 0x7f060030;

    public static int Gold = 0x7f060031;

    public static int Goldenrod = 0x7f060032;

    public static int Gray = 0x7f060033;

    public static int Green = 0x7f060034;

    public static int GreenYellow = 0x7f060035;

    public static int Honeydew = 0x7f060036;

    public static int HotPink = 0x7f060037;

    public static int IndianRed = 0x7f060038;

    public static int Indigo = 0x7f060039;

    public static int Ivory = 0x7f06003a;

    public static int Khaki = 0x7f06003b;

    public static int Lavender = 0x7f06003c;

    public static int LavenderBlush = 0x7f06003d;

    public static int LawnGreen = 0x7f06003e;

    public static int LemonChiffon = 0x7f06003f;

    public static int LightBlue = 0x7f060040;

    public static int LightCoral = 0x7f060041;

    public static int LightCyan = 0x7f060042;

    public static int LightGoldenrodYellow = 0x7f060043;

    public static int LightGreen = 0x7f060044;

    public static int LightGrey = 0x7f060045;

    public static int LightPink = 0x7f060046;

    public static int LightSalmon = 0x7f060047;

    public static int LightSeaGreen = 0x7f060048;

    public static int LightSkyBlue = 0x7f060049;

    public static int LightSlateGray = 0x7f06004a;

    public static int LightSteelBlue = 0x7f06004b;

    public static int LightYellow = 0x7f06004c;

    public static int Lime = 0x7f06004d;

    public static int LimeGreen = 0x7f06004e;

    public static int Linen = 0x7f06004f;

    public static int Magenta = 0x7f060050;

    public static int Maroon = 0x7f060051;

    public static int MediumAquamarine = 0x7f060052;

    public static int MediumBlue = 0x7f060053;

    public static int MediumOrchid = 0x7f060054;

    public static int MediumPurple = 0x7f060055;

    public static int MediumSeaGreen = 0x7f060056;

    public static int MediumSlateBlue = 0x7f060057;

    public static int MediumSpringGreen = 0x7f060058;

    public static int MediumTurquoise = 0x7f060059;

    public static int MediumVioletRed = 0x7f06005a;

    public static int MidnightBlue = 0x7f06005b;

    public static int MintCream = 0x7f06005c;

    public static int MistyRose = 0x7f06005d;

    public static int Moccasin = 0x7f06005e;

    public static int NavajoWhite = 0x7f06005f;

    public static int Navy = 0x7f060060;

    public static int O1 = 0x7f060061;

    public static int O2 = 0x7f060062;

    public static int OldLace = 0x7f060063;

    public static int Olive = 0x7f060064;

    public static int OliveDrab = 0x7f060065;

    public static int Orange = 0x7f060066;

    public static int OrangeRed = 0x7f060067;

    public static int Orchid = 0x7f060068;

    public static int PaleGoldenrod = 0x7f060069;

    public static int PaleGreen = 0x7f06006a;

    public static int PaleTurquoise = 0x7f06006b;

    public static int PaleVioletRed = 0x7f06006c;

    public static int PapayaWhip = 0x7f06006d;

    public static int PeachPuff = 0x7f06006e;

    public static int Peru = 0x7f06006f;

    public static int Pink = 0x7f060070;

    public static int Plum = 0x7f060071;

    public static int PowderBlue = 0x7f060072;

    public static int Purple = 0x7f060073;

    public static int Red = 0x7f060074;

    public static int RosyBrown = 0x7f060075;

    public static int RoyalBlue = 0x7f060076;

    public static int SaddleBrown = 0x7f060077;

    public static int Salmon = 0x7f060078;

    public static int SandyBrown = 0x7f060079;

    public static int SeaGreen = 0x7f06007a;

    public static int Seashell = 0x7f06007b;

    public static int Sienna = 0x7f06007c;

    public static int Silver = 0x7f06007d;

    public static int SkyBlue = 0x7f06007e;

    public static int SlateBlue = 0x7f06007f;

    public static int SlateGray = 0x7f060080;

    public static int Snow = 0x7f060081;

    public static int SpringGreen = 0x7f060082;

    public static int SteelBlue = 0x7f060083;

    public static int Tan = 0x7f060084;

    public static int Teal = 0x7f060085;

    public static int Thistle = 0x7f060086;

    public static int Tomato = 0x7f060087;

    public static int Turquoise = 0x7f060088;

    public static int Violet = 0x7f060089;

    public static int Wheat = 0x7f06008a;

    public static int White = 0x7f06008b;

    public static int WhiteSmoke = 0x7f06008c;

    public static int Yellow = 0x7f06008d;

    public static int YellowGreen = 0x7f06008e;

    public static int ad_background = 0x7f0600ae;

    public static int albunheader = 0x7f0600b2;

    public static int amber_100 = 0x7f0600b3;

    public static int amber_200 = 0x7f0600b4;

    public static int amber_300 = 0x7f0600b5;

    public static int amber_400 = 0x7f0600b6;

    public static int amber_50 = 0x7f0600b7;

    public static int amber_500 = 0x7f0600b8;

    public static int amber_600 = 0x7f0600b9;

    public static int amber_700 = 0x7f0600ba;

    public static int amber_800 = 0x7f0600bb;

    public static int amber_900 = 0x7f0600bc;

    public static int amber_A100 = 0x7f0600bd;

    public static int amber_A200 = 0x7f0600be;

    public static int amber_A400 = 0x7f0600bf;

    public static int amber_A700 = 0x7f0600c0;

    public static int appwidget_text = 0x7f0600c7;

    public static int aqua = 0x7f0600c8;

    public static int bg_light = 0x7f0600d2;

    public static int bgcolor = 0x7f0600d3;

    public static int black = 0x7f0600d4;

    public static int black_20 = 0x7f0600d7;

    public static int black_90 = 0x7f0600d8;

    public static int black_transparent_viewpager = 0x7f0600e0;

    public static int blacktransparent = 0x7f0600e1;

    public static int blue = 0x7f0600e2;

    public static int blue_100 = 0x7f0600e3;

    public static int blue_200 = 0x7f0600e4;

    public static int blue_300 = 0x7f0600e5;

    public static int blue_400 = 0x7f0600e6;

    public static int blue_50 = 0x7f0600e7;

    public static int blue_500 = 0x7f0600e8;

    public static int blue_600 = 0x7f0600e9;

    public static int blue_700 = 0x7f0600ea;

    public static int blue_800 = 0x7f0600eb;

    public static int blue_900 = 0x7f0600ec;

    public static int blue_A100 = 0x7f0600ed;

    public static int blue_A200 = 0x7f0600ee;

    public static int blue_A400 = 0x7f0600ef;

    public static int blue_A700 = 0x7f0600f0;

    public static int blue_grey_100 = 0x7f0600f3;

    public static int blue_grey_200 = 0x7f0600f4;

    public static int blue_grey_300 = 0x7f0600f5;

    public static int blue_grey_400 = 0x7f0600f6;

    public static int blue_grey_50 = 0x7f0600f7;

    public static int blue_grey_500 = 0x7f0600f8;

    public static int blue_grey_600 = 0x7f0600f9;

    public static int blue_grey_700 = 0x7f0600fa;

    public static int blue_grey_800 = 0x7f0600fb;

    public static int blue_grey_900 = 0x7f0600fc;

    public static int brown_100 = 0x7f060109;

    public static int brown_200 = 0x7f06010a;

    public static int brown_300 = 0x7f06010b;

    public static int brown_400 = 0x7f06010c;

    public static int brown_50 = 0x7f06010d;

    public static int brown_500 = 0x7f06010e;

    public static int brown_600 = 0x7f06010f;

    public static int brown_700 = 0x7f060110;

    public static int brown_800 = 0x7f060111;

    public static int brown_900 = 0x7f060112;

    public static int center_blue_color = 0x7f060120;

    public static int circle_stroke = 0x7f060124;

    public static int colorindark = 0x7f060142;

    public static int colorinlight = 0x7f060143;

    public static int cyan_100 = 0x7f060152;

    public static int cyan_200 = 0x7f060153;

    public static int cyan_300 = 0x7f060154;

    public static int cyan_400 = 0x7f060155;

    public static int cyan_50 = 0x7f060156;

    public static int cyan_500 = 0x7f060157;

    public static int cyan_600 = 0x7f060158;

    public static int cyan_700 = 0x7f060159;

    public static int cyan_800 = 0x7f06015a;

    public static int cyan_900 = 0x7f06015b;

    public static int cyan_A100 = 0x7f06015c;

    public static int cyan_A200 = 0x7f06015d;

    public static int cyan_A400 = 0x7f06015e;

    public static int cyan_A700 = 0x7f06015f;

    public static int dark_bg_color = 0x7f060160;

    public static int dark_purple_100 = 0x7f060161;

    public static int dark_purple_200 = 0x7f060162;

    public static int dark_purple_300 = 0x7f060163;

    public static int dark_purple_400 = 0x7f060164;

    public static int dark_purple_50 = 0x7f060165;

    public static int dark_purple_500 = 0x7f060166;

    public static int dark_purple_600 = 0x7f060167;

    public static int dark_purple_700 = 0x7f060168;

    public static int dark_purple_800 = 0x7f060169;

    public static int dark_purple_900 = 0x7f06016a;

    public static int dark_purple_A100 = 0x7f06016b;

    public static int dark_purple_A200 = 0x7f06016c;

    public static int dark_purple_A400 = 0x7f06016d;

    public static int dark_purple_A700 = 0x7f06016e;

    public static int deep_orange_100 = 0x7f060171;

    public static int deep_orange_200 = 0x7f060172;

    public static int deep_orange_300 = 0x7f060173;

    public static int deep_orange_400 = 0x7f060174;

    public static int deep_orange_50 = 0x7f060175;

    public static int deep_orange_500 = 0x7f060176;

    public static int deep_orange_600 = 0x7f060177;

    public static int deep_orange_700 = 0x7f060178;

    public static int deep_orange_800 = 0x7f060179;

    public static int deep_orange_900 = 0x7f06017a;

    public static int deep_orange_A100 = 0x7f06017b;

    public static int deep_orange_A200 = 0x7f06017c;

    public static int deep_orange_A400 = 0x7f06017d;

    public static int deep_orange_A700 = 0x7f06017e;

    public static int devider_color_dark = 0x7f0601b1;

    public static int devider_color_gradtheme = 0x7f0601b2;

    public static int devider_color_light = 0x7f0601b3;

    public static int dialogtext = 0x7f0601b5;

    public static int disableequilizertext = 0x7f0601bc;

    public static int e_endcolor = 0x7f0601c0;

    public static int e_startcolor = 0x7f0601c1;

    public static int endcolor = 0x7f0601c3;

    public static int equilizeractivemaincircle = 0x7f0601c4;

    public static int equilizerbottomsheetcolor = 0x7f0601c5;

    public static int equilizerindicator = 0x7f0601c6;

    public static int equilizermaincircle = 0x7f0601c7;

    public static int equilizerseekbarbackground = 0x7f0601c8;

    public static int equilizertext = 0x7f0601c9;

    public static int fab_seekbar = 0x7f0601d9;

    public static int fm_main_color = 0x7f0601dd;

    public static int fuchsia = 0x7f0601e0;

    public static int g = 0x7f0601e1;

    public static int golden_color = 0x7f0601f0;

    public static int gradient1 = 0x7f0601f2;

    public static int gradient2 = 0x7f0601f3;

    public static int gradient3 = 0x7f0601f4;

    public static int gray = 0x7f0601f5;

    public static int gray_clouds_dark = 0x7f0601f7;

    public static int gray_clouds_light = 0x7f0601f8;

    public static int gray_navegation = 0x7f0601f9;

    public static int green = 0x7f0601fc;

    public static int green_100 = 0x7f0601fd;

    public static int green_200 = 0x7f0601fe;

    public static int green_300 = 0x7f0601ff;

    public static int green_400 = 0x7f060200;

    public static int green_50 = 0x7f060201;

    public static int green_500 = 0x7f060202;

    public static int green_600 = 0x7f060203;

    public static int green_700 = 0x7f060204;

    public static int green_800 = 0x7f060205;

    public static int green_900 = 0x7f060206;

    public static int green_A100 = 0x7f060207;

    public static int green_A200 = 0x7f060208;

    public static int green_A400 = 0x7f060209;

    public static int green_A700 = 0x7f06020a;

    public static int green_v1 = 0x7f060210;

    public static int green_v2 = 0x7f060211;

    public static int green_v3 = 0x7f060212;

    public static int green_v4 = 0x7f060213;

    public static int grey100 = 0x7f060215;

    public static int grey200 = 0x7f060216;

    public static int grey300 = 0x7f060217;

    public static int grey400 = 0x7f060218;

    public static int grey400transparent = 0x7f060219;

    public static int grey50 = 0x7f06021a;

    public static int grey500 = 0x7f06021b;

    public static int grey50transparent = 0x7f06021c;

    public static int grey600 = 0x7f06021d;

    public static int grey700 = 0x7f06021e;

    public static int grey800 = 0x7f06021f;

    public static int grey850 = 0x7f060220;

    public static int grey875 = 0x7f060221;

    public static int grey900 = 0x7f060222;

    public static int grey900transparent = 0x7f060223;

    public static int grey_100 = 0x7f060224;

    public static int grey_200 = 0x7f060225;

    public static int grey_300 = 0x7f060226;

    public static int grey_400 = 0x7f060227;

    public static int grey_50 = 0x7f060228;

    public static int grey_500 = 0x7f060229;

    public static int grey_600 = 0x7f06022a;

    public static int grey_700 = 0x7f06022b;

    public static int grey_800 = 0x7f06022c;

    public static int grey_900 = 0x7f06022d;

    public static int grey_carmode = 0x7f06022e;

    public static int grey_light = 0x7f06022f;

    public static int grey_light_carmode = 0x7f060230;

    public static int hamburger_checked_color = 0x7f060234;

    public static int icon_color = 0x7f06023a;

    public static int icon_tint = 0x7f06023b;

    public static int image_border_bg = 0x7f06023e;

    public static int image_placeholder = 0x7f06023f;

    public static int indigo_100 = 0x7f060240;

    public static int indigo_200 = 0x7f060241;

    public static int indigo_300 = 0x7f060242;

    public static int indigo_400 = 0x7f060243;

    public static int indigo_50 = 0x7f060244;

    public static int indigo_500 = 0x7f060245;

    public static int indigo_600 = 0x7f060246;

    public static int indigo_700 = 0x7f060247;

    public static int indigo_800 = 0x7f060248;

    public static int indigo_900 = 0x7f060249;

    public static int indigo_A100 = 0x7f06024a;

    public static int indigo_A200 = 0x7f06024b;

    public static int indigo_A400 = 0x7f06024c;

    public static int indigo_A700 = 0x7f06024d;

    public static int item_bg = 0x7f06024f;

    public static int l = 0x7f060250;

    public static int light_bg = 0x7f060251;

    public static int light_black = 0x7f060252;

    public static int light_blue_100 = 0x7f060253;

    public static int light_blue_200 = 0x7f060254;

    public static int light_blue_300 = 0x7f060255;

    public static int light_blue_400 = 0x7f060256;

    public static int light_blue_50 = 0x7f060257;

    public static int light_blue_500 = 0x7f060258;

    public static int light_blue_600 = 0x7f060259;

    public static int light_blue_700 = 0x7f06025a;

    public static int light_blue_800 = 0x7f06025b;

    public static int light_blue_900 = 0x7f06025c;

    public static int light_blue_A100 = 0x7f06025d;

    public static int light_blue_A200 = 0x7f06025e;

    public static int light_blue_A400 = 0x7f06025f;

    public static int light_blue_A700 = 0x7f060260;

    public static int light_green_100 = 0x7f060263;

    public static int light_green_200 = 0x7f060264;

    public static int light_green_300 = 0x7f060265;

    public static int light_green_400 = 0x7f060266;

    public static int light_green_50 = 0x7f060267;

    public static int light_green_500 = 0x7f060268;

    public static int light_green_600 = 0x7f060269;

    public static int light_green_700 = 0x7f06026a;

    public static int light_green_800 = 0x7f06026b;

    public static int light_green_900 = 0x7f06026c;

    public static int light_green_A100 = 0x7f06026d;

    public static int light_green_A200 = 0x7f06026e;

    public static int light_green_A400 = 0x7f06026f;

    public static int light_green_A700 = 0x7f060270;

    public static int light_seprator = 0x7f060271;

    public static int lime = 0x7f060272;

    public static int lime_100 = 0x7f060273;

    public static int lime_200 = 0x7f060274;

    public static int lime_300 = 0x7f060275;

    public static int lime_400 = 0x7f060276;

    public static int lime_50 = 0x7f060277;

    public static int lime_500 = 0x7f060278;

    public static int lime_600 = 0x7f060279;

    public static int lime_700 = 0x7f06027a;

    public static int lime_800 = 0x7f06027b;

    public static int lime_900 = 0x7f06027c;

    public static int lime_A100 = 0x7f06027d;

    public static int lime_A200 = 0x7f06027e;

    public static int lime_A400 = 0x7f06027f;

    public static int lime_A700 = 0x7f060280;

    public static int listbg = 0x7f060283;

    public static int listbgcolor = 0x7f060284;

    public static int maroon = 0x7f060439;

    public static int material_gray_100 = 0x7f060498;

    public static int material_gray_200 = 0x7f060499;

    public static int material_gray_300 = 0x7f06049a;

    public static int material_gray_400 = 0x7f06049b;

    public static int material_gray_50 = 0x7f06049c;

    public static int material_gray_500 = 0x7f06049d;

    public static int material_gray_600 = 0x7f06049e;

    public static int material_gray_700 = 0x7f06049f;

    public static int material_gray_700_tr_10 = 0x7f0604a0;

    public static int material_gray_800 = 0x7f0604a2;

    public static int material_gray_900 = 0x7f0604a3;

    public static int material_orange_a400 = 0x7f0604e1;

    public static int material_yellow_700 = 0x7f06054c;

    public static int material_yellow_800 = 0x7f06054d;

    public static int material_yellow_900 = 0x7f06054e;

    public static int materialcolorpicker__black = 0x7f06054f;

    public static int materialcolorpicker__blue = 0x7f060550;

    public static int materialcolorpicker__dialogcolor = 0x7f060551;

    public static int materialcolorpicker__dribble = 0x7f060552;

    public static int materialcolorpicker__dribbledark = 0x7f060553;

    public static int materialcolorpicker__green = 0x7f060554;

    public static int materialcolorpicker__grey = 0x7f060555;

    public static int materialcolorpicker__lightgrey = 0x7f060556;

    public static int materialcolorpicker__red = 0x7f060557;

    public static int materialcolorpicker__white = 0x7f060558;

    public static int menucolor = 0x7f060560;

    public static int navigation_item_icon = 0x7f06059d;

    public static int navigation_items = 0x7f06059e;

    public static int navigation_view = 0x7f06059f;

    public static int navy = 0x7f0605a0;

    public static int night_light_var = 0x7f0605a2;

    public static int night_mode_bg_01 = 0x7f0605a3;

    public static int night_mode_bg_02 = 0x7f0605a4;

    public static int night_mode_bg_03 = 0x7f0605a5;

    public static int night_mode_bg_checkednav = 0x7f0605a6;

    public static int night_mode_bg_checkednav2 = 0x7f0605a7;

    public static int night_mode_bg_default = 0x7f0605a8;

    public static int night_mode_bg_default2 = 0x7f0605a9;

    public static int night_mode_bg_photo_album = 0x7f0605aa;

    public static int night_mode_text_primary = 0x7f0605ab;

    public static int night_mode_text_secondry = 0x7f0605ac;

    public static int nit_common_color = 0x7f0605ad;

    public static int offWhite_text_color = 0x7f0605b3;

    public static int olive = 0x7f0605b4;

    public static int orange100 = 0x7f0605b6;

    public static int orange200 = 0x7f0605b7;

    public static int orange300 = 0x7f0605b8;

    public static int orange400 = 0x7f0605b9;

    public static int orange50 = 0x7f0605ba;

    public static int orange500 = 0x7f0605bb;

    public static int orange500transparent = 0x7f0605bc;

    public static int orange600 = 0x7f0605bd;

    public static int orange700 = 0x7f0605be;

    public static int orange800 = 0x7f0605bf;

    public static int orange900 = 0x7f0605c0;

    public static int orange_100 = 0x7f0605c1;

    public static int orange_200 = 0x7f0605c2;

    public static int orange_300 = 0x7f0605c3;

    public static int orange_400 = 0x7f0605c4;

    public static int orange_50 = 0x7f0605c5;

    public static int orange_500 = 0x7f0605c6;

    public static int orange_600 = 0x7f0605c7;

    public static int orange_700 = 0x7f0605c8;

    public static int orange_800 = 0x7f0605c9;

    public static int orange_900 = 0x7f0605ca;

    public static int orange_A100 = 0x7f0605cb;

    public static int orange_A200 = 0x7f0605cc;

    public static int orange_A400 = 0x7f0605cd;

    public static int orange_A700 = 0x7f0605ce;

    public static int pagestrip = 0x7f0605d4;

    public static int pink_100 = 0x7f0605d6;

    public static int pink_200 = 0x7f0605d7;

    public static int pink_300 = 0x7f0605d8;

    public static int pink_400 = 0x7f0605d9;

    public static int pink_50 = 0x7f0605da;

    public static int pink_500 = 0x7f0605db;

    public static int pink_600 = 0x7f0605dc;

    public static int pink_700 = 0x7f0605dd;

    public static int pink_800 = 0x7f0605de;

    public static int pink_900 = 0x7f0605df;

    public static int pink_A100 = 0x7f0605e0;

    public static int pink_A200 = 0x7f0605e1;

    public static int pink_A400 = 0x7f0605e2;

    public static int pink_A700 = 0x7f0605e3;

    public static int player_bg_color = 0x7f0605e4;

    public static int player_bg_color1 = 0x7f0605e5;

    public static int player_bg_color_dark = 0x7f0605e6;

    public static int player_bg_color_dark2 = 0x7f0605e7;

    public static int playerbg = 0x7f0605e8;

    public static int progress_primary_color = 0x7f0605f7;

    public static int progress_secondary_color = 0x7f0605f8;

    public static int purple = 0x7f0605f9;

    public static int purple_100 = 0x7f0605fa;

    public static int purple_200 = 0x7f0605fb;

    public static int purple_300 = 0x7f0605fc;

    public static int purple_400 = 0x7f0605fd;

    public static int purple_50 = 0x7f0605fe;

    public static int purple_500 = 0x7f0605ff;

    public static int purple_600 = 0x7f060600;

    public static int purple_700 = 0x7f060601;

    public static int purple_800 = 0x7f060602;

    public static int purple_900 = 0x7f060603;

    public static int purple_A100 = 0x7f060604;

    public static int purple_A200 = 0x7f060605;

    public static int purple_A400 = 0x7f060606;

    public static int purple_A700 = 0x7f060607;

    public static int queue_bg = 0x7f06060c;

    public static int radio_color = 0x7f06060e;

    public static int radio_dark_color = 0x7f06060f;

    public static int radio_light_color = 0x7f060610;

    public static int ratus_color = 0x7f060612;

    public static int recorder_icon_color = 0x7f060629;

    public static int red = 0x7f06062a;

    public static int red_100 = 0x7f06062b;

    public static int red_200 = 0x7f06062c;

    public static int red_300 = 0x7f06062d;

    public static int red_400 = 0x7f06062e;

    public static int red_50 = 0x7f06062f;

    public static int red_500 = 0x7f060630;

    public static int red_600 = 0x7f060631;

    public static int red_700 = 0x7f060632;

    public static int red_800 = 0x7f060633;

    public static int red_900 = 0x7f060634;

    public static int red_A100 = 0x7f060635;

    public static int red_A200 = 0x7f060636;

    public static int red_A400 = 0x7f060637;

    public static int red_A700 = 0x7f060638;

    public static int red_white = 0x7f06063d;

    public static int selectedtextrquilizer = 0x7f06064e;

    public static int semi_transparent = 0x7f060666;

    public static int semi_transparent_10 = 0x7f060667;

    public static int semi_transparent_25 = 0x7f060669;

    public static int semi_transparent_45 = 0x7f06066a;

    public static int semi_transparent_80 = 0x7f06066b;

    public static int semi_transparent_90 = 0x7f06066c;

    public static int semi_transparent_c = 0x7f06066d;

    public static int semi_white_transparent = 0x7f06066e;

    public static int seprater = 0x7f060670;

    public static int silver = 0x7f060673;

    public static int snackbar_bg = 0x7f060675;

    public static int spinner_text = 0x7f060676;

    public static int startcolor = 0x7f060679;

    public static int suggested_grey = 0x7f06067d;

    public static int tab_text_normal_color = 0x7f060688;

    public static int tab_underline = 0x7f06068a;

    public static int teal = 0x7f06068c;

    public static int teal_100 = 0x7f06068d;

    public static int teal_200 = 0x7f06068e;

    public static int teal_300 = 0x7f06068f;

    public static int teal_400 = 0x7f060690;

    public static int teal_50 = 0x7f060691;

    public static int teal_500 = 0x7f060692;

    public static int teal_600 = 0x7f060693;

    public static int teal_700 = 0x7f060694;

    public static int teal_800 = 0x7f060695;

    public static int teal_900 = 0x7f060696;

    public static int teal_A100 = 0x7f060697;

    public static int teal_A200 = 0x7f060698;

    public static int teal_A400 = 0x7f060699;

    public static int teal_A700 = 0x7f06069a;

    public static int text_secondary_dark = 0x7f0606a0;

    public static int text_secondary_light_theme = 0x7f0606a1;

    public static int textcolor = 0x7f0606a2;

    public static int textcolor_duration = 0x7f0606a3;

    public static int textcolormain = 0x7f0606a4;

    public static int textcolormin = 0x7f0606a5;

    public static int textcolorsize = 0x7f0606a8;

    public static int textcolorsub = 0x7f0606a9;

    public static int textcolorunselected = 0x7f0606aa;

    public static int translucent_black = 0x7f0606bb;

    public static int translucent_black_90 = 0x7f0606bc;

    public static int transparent = 0x7f0606bd;

    public static int tuplebgcolor = 0x7f0606bf;

    public static int unmix_bgcolor = 0x7f0606d8;

    public static int white = 0x7f0606e9;

    public static int white_transparent = 0x7f0606ee;

    public static int white_transparent_viewpager = 0x7f0606f0;

    public static int white_v1 = 0x7f0606f1;

    public static int whitetransparent = 0x7f0606f2;

    public static int yellow = 0x7f0606f5;

    public static int yellow_100 = 0x7f0606f6;

    public static int yellow_200 = 0x7f0606f7;

    public static int yellow_300 = 0x7f0606f8;

    public static int yellow_400 = 0x7f0606f9;

    public static int yellow_50 = 0x7f0606fa;

    public static int yellow_500 = 0x7f0606fb;

    public static int yellow_600 = 0x7f0606fc;

    public static int yellow_700 = 0x7f0606fd;

    public static int yellow_800 = 0x7f0606fe;

    public static int yellow_900 = 0x7f0606ff;

    public static int yellow_A100 = 0x7f060700;

    public static int yellow_A200 = 0x7f060701;

    public static int yellow_A400 = 0x7f060702;

    public static int yellow_A700 = 0x7f060703;

    private color() {}
  }

  public static final class dimen {
    public static int spacing16 = 0x7f07042d;

    public static int spacing4 = 0x7f070432;

    private dimen() {}
  }

  public static final class drawable {
    public static int back_icon_1 = 0x7f080123;

    public static int bg_seek_fill = 0x7f080146;

    public static int bg_unmix_back = 0x7f080148;

    public static int bg_unmix_gradient = 0x7f080149;

    public static int boarding1 = 0x7f080156;

    public static int boarding2 = 0x7f080157;

    public static int boarding3 = 0x7f080158;

    public static int boarding_item = 0x7f080159;

    public static int bottomsheet_bg = 0x7f080169;

    public static int circle_multi_color_bg = 0x7f0801a0;

    public static int circular_progress = 0x7f0801aa;

    public static int cross_icon = 0x7f0801cf;

    public static int default_dot = 0x7f0801e6;

    public static int delete_icon = 0x7f0801eb;

    public static int demo_image = 0x7f0801ec;

    public static int dialog_bg = 0x7f0801f6;

    public static int done_icon = 0x7f0801fb;

    public static int download_icon = 0x7f0801ff;

    public static int file_image = 0x7f0802a1;

    public static int forward_icon = 0x7f0802c4;

    public static int google_icon = 0x7f0802e6;

    public static int gradient_hollow_rectangle = 0x7f080322;

    public static int gradient_progress = 0x7f080324;

    public static int group1 = 0x7f08032f;

    public static int group_50930 = 0x7f080330;

    public static int group_50938 = 0x7f080331;

    public static int group_50939 = 0x7f080332;

    public static int group_50940 = 0x7f080333;

    public static int help_icon = 0x7f080337;

    public static int image_1 = 0x7f08059d;

    public static int image_2 = 0x7f08059e;

    public static int info_icon = 0x7f0805a9;

    public static int login1 = 0x7f0805c0;

    public static int logout = 0x7f0805c1;

    public static int mixture_item_bg = 0x7f080638;

    public static int music_1 = 0x7f08066e;

    public static int music_2 = 0x7f08066f;

    public static int music_new_co_p = 0x7f08067b;

    public static int mute_icon = 0x7f080692;

    public static int next_icon = 0x7f08069d;

    public static int no_connection = 0x7f0806a5;

    public static int no_internet = 0x7f0806a6;

    public static int pause_icon = 0x7f0806df;

    public static int payment_image = 0x7f0806e1;

    public static int pending_icon = 0x7f0806e2;

    public static int play_icon = 0x7f0806ec;

    public static int plus_image = 0x7f0806fd;

    public static int profile_image = 0x7f080711;

    public static int progress_seek_drawable = 0x7f080712;

    public static int review = 0x7f080768;

    public static int rewind_icon = 0x7f08076a;

    public static int seek_drawable = 0x7f0807ae;

    public static int selected_dot = 0x7f0807bb;

    public static int sound_icon = 0x7f0807e9;

    public static int tab_selector = 0x7f080806;

    public static int trophy_image = 0x7f080840;

    public static int unmix_bg = 0x7f0808bd;

    public static int unmix_bg_2 = 0x7f0808be;

    public static int unmix_bg_3 = 0x7f0808bf;

    public static int unmix_main_icon = 0x7f0808c7;

    public static int unmix_setting_icon = 0x7f0808c8;

    public static int waiting_icon = 0x7f0808f0;

    public static int white_tick = 0x7f0808fa;

    private drawable() {}
  }

  public static final class id {
    public static int ad_view_container_bottom = 0x7f0a00ca;

    public static int addIcon = 0x7f0a00cd;

    public static int audioText = 0x7f0a0124;

    public static int availablecredit = 0x7f0a012c;

    public static int backButton = 0x7f0a0130;

    public static int bottomLayout = 0x7f0a016d;

    public static int buyCreditButton = 0x7f0a01a6;

    public static int cancelButton = 0x7f0a01c1;

    public static int cancel_button = 0x7f0a01c7;

    public static int circularProgress = 0x7f0a0209;

    public static int closeButton = 0x7f0a0212;

    public static int creditProgressBar = 0x7f0a024f;

    public static int creditWarning = 0x7f0a0250;

    public static int creditleft = 0x7f0a0251;

    public static int dataScreen = 0x7f0a0276;

    public static int deleteButton = 0x7f0a0284;

    public static int deleteImage = 0x7f0a0285;

    public static int demoImage = 0x7f0a028a;

    public static int downloadFile = 0x7f0a02c2;

    public static int downloadLottie = 0x7f0a02c3;

    public static int downloadStatus = 0x7f0a02c4;

    public static int fileImage = 0x7f0a036c;

    public static int file_path = 0x7f0a036e;

    public static int fiveStem = 0x7f0a0380;

    public static int forward = 0x7f0a038f;

    public static int fourStem = 0x7f0a0391;

    public static int frameLayout = 0x7f0a039d;

    public static int goToNextScreen = 0x7f0a03c8;

    public static int googleAuth = 0x7f0a03cf;

    public static int googleAuthProgressBar = 0x7f0a03d0;

    public static int googleAuthScreen = 0x7f0a03d1;

    public static int gotItButton = 0x7f0a03d2;

    public static int header = 0x7f0a03e8;

    public static int header2 = 0x7f0a03e9;

    public static int headerText = 0x7f0a03eb;

    public static int helpButton = 0x7f0a03f2;

    public static int homeText = 0x7f0a0404;

    public static int image1 = 0x7f0a0422;

    public static int imageCoin = 0x7f0a042b;

    public static int imageHolder = 0x7f0a042d;

    public static int imageView = 0x7f0a042e;

    public static int img = 0x7f0a0444;

    public static int infoButton = 0x7f0a0463;

    public static int lineView = 0x7f0a04e1;

    public static int ll = 0x7f0a04f4;

    public static int logout = 0x7f0a051f;

    public static int lookingForText = 0x7f0a0522;

    public static int mailid = 0x7f0a053e;

    public static int main = 0x7f0a053f;

    public static int mainImage = 0x7f0a0541;

    public static int mainScreen = 0x7f0a0545;

    public static int nameSong = 0x7f0a05e4;

    public static int new_text_1 = 0x7f0a0611;

    public static int new_text_2 = 0x7f0a0612;

    public static int nextButton = 0x7f0a0617;

    public static int packName = 0x7f0a066f;

    public static int paymentScreen = 0x7f0a0687;

    public static int play = 0x7f0a0692;

    public static int playerLayout = 0x7f0a06b3;

    public static int policyText = 0x7f0a06d0;

    public static int premiumCreditLayout = 0x7f0a06da;

    public static int price = 0x7f0a06e3;

    public static int profileButton = 0x7f0a06e7;

    public static int progressScreen = 0x7f0a06ed;

    public static int progressView = 0x7f0a06ef;

    public static int rewind = 0x7f0a074b;

    public static int saveAlert = 0x7f0a0770;

    public static int screenText = 0x7f0a0784;

    public static int seekbar = 0x7f0a07a9;

    public static int sendEmailButton = 0x7f0a07c0;

    public static int sixStem = 0x7f0a07f2;

    public static int skipButton = 0x7f0a07f9;

    public static int songData = 0x7f0a0824;

    public static int songFrameLayout = 0x7f0a0825;

    public static int songRv = 0x7f0a0827;

    public static int subHeaderText = 0x7f0a0860;

    public static int tab_layout = 0x7f0a0876;

    public static int termsCheckBox = 0x7f0a088b;

    public static int text = 0x7f0a088d;

    public static int text1 = 0x7f0a088e;

    public static int text1LL = 0x7f0a0890;

    public static int text2 = 0x7f0a0891;

    public static int text4 = 0x7f0a0895;

    public static int text5 = 0x7f0a0896;

    public static int text6 = 0x7f0a0898;

    public static int textInit = 0x7f0a08a0;

    public static int textInit2 = 0x7f0a08a1;

    public static int textll = 0x7f0a08ca;

    public static int toolbar = 0x7f0a08f2;

    public static int twoStem = 0x7f0a0982;

    public static int typeName = 0x7f0a098d;

    public static int unMixAudioProgressBar = 0x7f0a0991;

    public static int unMixFrameLayout = 0x7f0a0992;

    public static int unmix_text = 0x7f0a099a;

    public static int uploadContainer = 0x7f0a099f;

    public static int view1 = 0x7f0a09bc;

    public static int view2 = 0x7f0a09bd;

    public static int view3 = 0x7f0a09be;

    public static int view4 = 0x7f0a09bf;

    public static int viewpager = 0x7f0a09d4;

    public static int zrp = 0x7f0a0a14;

    private id() {}
  }

  public static final class layout {
    public static int activity_file_seperation_screen = 0x7f0d002e;

    public static int activity_google_auth = 0x7f0d0034;

    public static int activity_unmix_song = 0x7f0d0051;

    public static int activity_upload_file = 0x7f0d0052;

    public static int credit_screen_activity = 0x7f0d00af;

    public static int download_bottomsheet = 0x7f0d00de;

    public static int fragment_on_boarding_view_pager = 0x7f0d0117;

    public static int fragment_song_separation = 0x7f0d0121;

    public static int got_it_dialog_layout = 0x7f0d013d;

    public static int info_dialog_layout = 0x7f0d0151;

    public static int mixture_song_item = 0x7f0d01b6;

    public static int new_delete_dialog = 0x7f0d01f6;

    public static int no_data = 0x7f0d01ff;

    public static int no_internet_connection = 0x7f0d0200;

    public static int popup_menu_layout = 0x7f0d022f;

    public static int progress_screen = 0x7f0d024a;

    public static int success_payment_dialog_layout = 0x7f0d028a;

    public static int unmix_song_item = 0x7f0d02ac;

    private layout() {}
  }

  public static final class raw {
    public static int download_lottie = 0x7f130009;

    private raw() {}
  }

  public static final class string {
    public static int already_in_Process = 0x7f1400ab;

    public static int client_id_key = 0x7f140136;

    public static int delete_text = 0x7f1401ab;

    public static int download_path = 0x7f1401ce;

    public static int file = 0x7f14028e;

    public static int hello_blank_fragment = 0x7f1402e5;

    public static int info_dialog_text = 0x7f140303;

    public static int mixer = 0x7f1403ed;

    public static int no_file_found = 0x7f140486;

    public static int one_time_purchase = 0x7f1404b9;

    public static int premium_support = 0x7f140572;

    public static int save_data_alert = 0x7f1405ed;

    public static int seprateinto2 = 0x7f140640;

    public static int seprateinto4 = 0x7f140641;

    public static int voiceinstrumental = 0x7f140844;

    public static int voiceinstrumental2 = 0x7f140845;

    public static int your_api_key = 0x7f140868;

    private string() {}
  }

  public static final class style {
    public static int FullScreenDialog = 0x7f1501e4;

    private style() {}
  }
}
