package res;

/**
 * Drawable ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int ic_app_image_placeholder = com.ixrovel.music.R.drawable.ic_app_image_placeholder;
    public static final int music_place_holder = com.ixrovel.music.R.drawable.music_place_holder;
    public static final int video_placeholder = com.ixrovel.music.R.drawable.video_placeholder;
}
