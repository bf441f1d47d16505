package com.ixrovel;

/**
 * View ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int create = R.id.create;
    public static final int playlist = R.id.playlist;
    public static final int warning = R.id.warning;
}
