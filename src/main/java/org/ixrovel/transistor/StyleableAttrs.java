package org.ixrovel.transistor;

/**
 * Styleable attribute arrays and indexes the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final int[] RoundCornerImageView = R.styleable.RoundCornerImageView;
    public static final int RoundCornerImageView_corner_radius = R.styleable.RoundCornerImageView_corner_radius;
}
