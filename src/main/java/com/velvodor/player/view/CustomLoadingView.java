/*
 * Extends ProgressBar with show and hide shortcuts, and each constructor passes straight to
 * ProgressBar so the view works from code or from XML inflation.
 */
package com.velvodor.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Spinning progress shown while a video loads in the player screen.
 */
public class CustomLoadingView extends ProgressBar {

    public CustomLoadingView(Context context) {
        super(context);
    }

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden spinner also gives up its layout space.
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}
