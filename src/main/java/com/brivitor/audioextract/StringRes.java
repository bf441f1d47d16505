package com.brivitor.audioextract;

/**
 * String ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int music_folder = R.string.music_folder;
}
