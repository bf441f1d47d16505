package com.ixrovel.themelib;

/**
 * Drawable ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class ThemeDrawables {

    private ThemeDrawables() {
    }

    public static final int custom_border = R.drawable.custom_border;
}
