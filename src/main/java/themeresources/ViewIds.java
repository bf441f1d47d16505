package themeresources;

/**
 * View ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int sb_blur = com.ixrovel.customthemelib.R.id.sb_blur;
    public static final int sb_opacity = com.ixrovel.customthemelib.R.id.sb_opacity;
}
