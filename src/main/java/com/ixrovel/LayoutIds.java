package com.ixrovel;

/**
 * Layout ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int create_playlist = R.layout.create_playlist;
}
