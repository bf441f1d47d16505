package com.ixrovel.music.andoidautomodule;

public final class R {
    private R() {}

    public static final class drawable {
        public static int auto_album = 2131231000;
        public static int auto_artist = 2131231001;
        public static int auto_genre = 2131231002;
        public static int auto_playlist = 2131231003;
        public static int auto_repeat_none = 2131231004;
        public static int auto_shuffle_off = 2131231005;
        public static int auto_shuffle_on = 2131231006;
        public static int auto_song = 2131231007;
        public static int ic_repeat = 2131232016;
        public static int ic_repeat_one = 2131232020;

        private drawable() {}
    }

    public static final class xml {
        public static int automotive_app_desc = 2132213770;

        private xml() {}
    }
}
