package com.ixrovel.crosspromotion;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int adatributecolor = 0x7f0600b1;
        public static int black = 0x7f0600d4;
        public static int grey = 0x7f060214;
        public static int grey100 = 0x7f060215;
        public static int grey200 = 0x7f060216;
        public static int grey300 = 0x7f060217;
        public static int grey400 = 0x7f060218;
        public static int grey50 = 0x7f06021a;
        public static int grey500 = 0x7f06021b;
        public static int grey600 = 0x7f06021d;
        public static int grey700 = 0x7f06021e;
        public static int grey800 = 0x7f06021f;
        public static int grey850 = 0x7f060220;
        public static int grey875 = 0x7f060221;
        public static int grey900 = 0x7f060222;
        public static int light_bg = 0x7f060251;
        public static int light_black = 0x7f060252;
        public static int startcolor = 0x7f060679;
        public static int transStartcolor = 0x7f0606ba;
    }

    public static final class dimen {
        private dimen() {}
        public static int spacing4 = 0x7f070432;
    }

    public static final class drawable {
        private drawable() {}

        public static int grey_background = 0x7f08032b;
        public static int grid_home_ad_background = 0x7f08032c;
        public static int grid_install_background = 0x7f08032d;
        public static int ic_app_image_placeholder = 0x7f080354;
        public static int rec_ad_textt = 0x7f08072e;
        public static int text_background = 0x7f080810;
    }

    public static final class id {
        private id() {}

        public static int ad_icon = 0x7f0a00c2;
        public static int apna_ad = 0x7f0a010e;
        public static int app_detail = 0x7f0a0110;
        public static int app_name = 0x7f0a0113;
        public static int banner_image = 0x7f0a0146;
        public static int button = 0x7f0a01a1;
        public static int card_view = 0x7f0a01ce;
        public static int icon = 0x7f0a0414;
        public static int native_ad_call_to_action = 0x7f0a05eb;
        public static int native_ad_title = 0x7f0a05f4;
        public static int without_banner_view = 0x7f0a09fe;
    }

    public static final class layout {
        private layout() {}

        public static int grid_home_ad_layout = 0x7f0d0141;
        public static int home_ad_layout = 0x7f0d0147;
    }

    public static final class string {
        private string() {}

        public static int ad_attribution = 0x7f140076;
        public static int app_name = 0x7f1400b8;
        public static int install = 0x7f140309;
        public static int please_try_out_this_app = 0x7f140553;
    }

    public static final class style {
        private style() {}

        public static int AdAttribution = 0x7f150009;
    }
}
