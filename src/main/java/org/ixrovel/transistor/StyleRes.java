package org.ixrovel.transistor;

/**
 * Style ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class StyleRes {

    private StyleRes() {
    }

    public static final int AlertDialogCustom1 = R.style.AlertDialogCustom1;
    public static final int CustomBottomSheetDialogTheme = R.style.CustomBottomSheetDialogTheme;
    public static final int FmAlertDialogCustomDark = R.style.FmAlertDialogCustomDark;
}
