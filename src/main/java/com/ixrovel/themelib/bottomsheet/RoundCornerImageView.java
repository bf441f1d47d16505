package com.ixrovel.themelib.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded-corner image view of the bottom sheets and lists, under the name their layouts and
 * bindings use. The clipping (corner_radius) is the theme library's RoundCornerImageView's.
 */
public class RoundCornerImageView extends com.ixrovel.customthemelib.themepreferences.utils.RoundCornerImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
