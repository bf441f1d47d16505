package resources;

/**
 * Animation ids the code reads through this holder: each field is the R value of the same name. R fields
 * are not constants, so neither are these.
 */
public final class AnimRes {

    private AnimRes() {
    }

    public static final int layout_animation_fall_down_1 = com.ixrovel.music.R.anim.layout_animation_fall_down_1;
}
