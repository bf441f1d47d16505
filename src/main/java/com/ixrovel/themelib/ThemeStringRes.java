package com.ixrovel.themelib;

/**
 * String ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class ThemeStringRes {

    private ThemeStringRes() {
    }

    public static final int radio_banner_ad_unit_id = R.string.radio_banner_ad_unit_id;
}
