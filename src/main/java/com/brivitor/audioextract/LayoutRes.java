package com.brivitor.audioextract;

/**
 * Layout ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class LayoutRes {

    private LayoutRes() {
    }

    public static final int activity_new_trim_video = R.layout.activity_new_trim_video;
}
