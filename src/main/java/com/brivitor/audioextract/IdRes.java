package com.brivitor.audioextract;

/**
 * View ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class IdRes {

    private IdRes() {
    }

    public static final int container = R.id.container;
    public static final int gradientShadow = R.id.gradientShadow;
    public static final int my_toolbar = R.id.my_toolbar;
}
