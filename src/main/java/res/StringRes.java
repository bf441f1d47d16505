package res;

/**
 * String ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int music_native_ad_unit_new = com.ixrovel.music.R.string.music_native_ad_unit_new;
    public static final int song = com.ixrovel.music.R.string.song;
    public static final int songs = com.ixrovel.music.R.string.songs;
}
