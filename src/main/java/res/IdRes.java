/*
 * Copies view ids from the music module's R class, each field taking the R.id value of the same
 * name. The values are assigned when the class loads and are not compile-time constants, so code
 * that uses them cannot put them in switch case labels.
 */
package res;

/**
 * View ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class IdRes {

    /**
     * Private constructor: only the static fields are used.
     */
    private IdRes() {
    }

    /**
     * Each id must exist in the layout a caller searches, or findViewById returns null for it.
     */
    public static final int ad_app_icon = com.ixrovel.music.R.id.ad_app_icon;
    public static final int ad_view = com.ixrovel.music.R.id.ad_view;
    public static final int app_detail = com.ixrovel.music.R.id.app_detail;
    public static final int app_name = com.ixrovel.music.R.id.app_name;
    public static final int banner_image = com.ixrovel.music.R.id.banner_image;
    public static final int button = com.ixrovel.music.R.id.button;
    public static final int favicon = com.ixrovel.music.R.id.favicon;
    public static final int icon = com.ixrovel.music.R.id.icon;
    public static final int image = com.ixrovel.music.R.id.image;
    public static final int line1 = com.ixrovel.music.R.id.line1;
    public static final int line2 = com.ixrovel.music.R.id.line2;
    public static final int menu = com.ixrovel.music.R.id.menu;
    public static final int native_ad_body = com.ixrovel.music.R.id.native_ad_body;
    public static final int native_ad_call_to_action = com.ixrovel.music.R.id.native_ad_call_to_action;
    public static final int native_ad_media = com.ixrovel.music.R.id.native_ad_media;
    public static final int native_ad_title = com.ixrovel.music.R.id.native_ad_title;
    public static final int thumbnailimageView1 = com.ixrovel.music.R.id.thumbnailimageView1;
    public static final int videoLayout = com.ixrovel.music.R.id.videoLayout;
    public static final int video_duration = com.ixrovel.music.R.id.video_duration;
    public static final int without_banner_view = com.ixrovel.music.R.id.without_banner_view;
}
