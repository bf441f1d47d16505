package com.ixrovel.themelib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same layout as com.example.game_lib.CustomRelativeLayout (a RelativeLayout whose measure
 * failures are swallowed) under the name the music search screen's binding uses.
 */
public class CustomRelativeLayout extends com.example.game_lib.CustomRelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
