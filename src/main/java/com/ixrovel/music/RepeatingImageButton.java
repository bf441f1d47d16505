package com.ixrovel.music;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * The previous/next buttons of the calm player (activity_calm_player). No caller sets a repeat
 * listener, so it acts as a plain image button.
 */
public class RepeatingImageButton extends AppCompatImageButton {

    public RepeatingImageButton(Context context) {
        super(context);
    }

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepeatingImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
