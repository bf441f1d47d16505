package resources;

/**
 * Style ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class StyleRes {

    private StyleRes() {
    }

    public static final int CustomBottomSheetDialogTheme = com.ixrovel.music.R.style.CustomBottomSheetDialogTheme;
}
