/*
 * Copies view ids from the theme library's R class, one field for each R.id entry of the same
 * name, so app code can find views in that library's layouts. The values are read from the
 * library's R when the class loads, so they follow whatever ids that library's build assigns.
 */
package themeres;

/**
 * View ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class ViewIds {

    /**
     * Never instantiated; the class only carries static ids.
     */
    private ViewIds() {
    }

    public static final int back_text = com.ixrovel.customthemelib.R.id.back_text;
    public static final int customize = com.ixrovel.customthemelib.R.id.customize;
    public static final int dark_relative = com.ixrovel.customthemelib.R.id.dark_relative;
    public static final int default_relative = com.ixrovel.customthemelib.R.id.default_relative;
    public static final int flat = com.ixrovel.customthemelib.R.id.flat;
    public static final int gradient = com.ixrovel.customthemelib.R.id.gradient;
    public static final int green_for_dark = com.ixrovel.customthemelib.R.id.green_for_dark;
    public static final int green_for_default = com.ixrovel.customthemelib.R.id.green_for_default;
    public static final int green_for_light = com.ixrovel.customthemelib.R.id.green_for_light;
    public static final int image_for_dark_theme = com.ixrovel.customthemelib.R.id.image_for_dark_theme;
    public static final int image_for_default_theme = com.ixrovel.customthemelib.R.id.image_for_default_theme;
    public static final int image_for_light_theme = com.ixrovel.customthemelib.R.id.image_for_light_theme;
    public static final int light_relative = com.ixrovel.customthemelib.R.id.light_relative;
    public static final int player_theme = com.ixrovel.customthemelib.R.id.player_theme;
}
