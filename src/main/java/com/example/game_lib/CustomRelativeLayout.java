/*
 * A RelativeLayout that measures like its parent but swallows any Throwable raised by
 * super.onMeasure, so a failing child measurement does not propagate out of the measure pass. The
 * shorter constructors fill in 0 for the missing default style attribute and resource before
 * reaching the full RelativeLayout constructor.
 */
package com.example.game_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public CustomRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr, 0);
    }

    public CustomRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If super.onMeasure throws, the measured size stays whatever it had set before failing.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable ignored) {
        }
    }
}
