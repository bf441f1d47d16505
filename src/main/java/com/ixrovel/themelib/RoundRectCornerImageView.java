package com.ixrovel.themelib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded-corner image view of the shared lists, under the name the lists and their layouts
 * use. The clipping is com.ixrovel.crosspromotion.ui.RoundRectCornerImageView's.
 */
public class RoundRectCornerImageView extends com.ixrovel.crosspromotion.ui.RoundRectCornerImageView {

    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
