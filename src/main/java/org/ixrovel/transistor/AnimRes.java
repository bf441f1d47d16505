package org.ixrovel.transistor;

/**
 * Animation ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class AnimRes {

    private AnimRes() {
    }

    public static final int push_down_out = R.anim.push_down_out;
    public static final int scale_to_center = R.anim.scale_to_center;
}
