package res;

/**
 * Layout ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int big_native_ad = com.ixrovel.music.R.layout.big_native_ad;
    public static final int common_native_ad = com.ixrovel.music.R.layout.common_native_ad;
    public static final int home_ad_layout = com.ixrovel.music.R.layout.home_ad_layout;
    public static final int native_ad_videolist_new = com.ixrovel.music.R.layout.native_ad_videolist_new;
    public static final int track_list_item_search = com.ixrovel.music.R.layout.track_list_item_search;
}
