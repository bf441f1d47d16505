package org.ixrovel.transistor;

/**
 * Color ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class ColorRes {

    private ColorRes() {
    }

    public static final int green = R.color.green;
    public static final int material_gray_600 = R.color.material_gray_600;
    public static final int startFmPlayer = R.color.startFmPlayer;
    public static final int white = R.color.white;
}
