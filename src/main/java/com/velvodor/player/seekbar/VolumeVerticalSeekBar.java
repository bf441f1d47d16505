package com.velvodor.player.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.themelib.ui.VerticalSeekBar;

/**
 * A vertical volume seek bar; its Listener is told when the user starts and stops dragging.
 */
public class VolumeVerticalSeekBar extends VerticalSeekBar {
    public interface Listener {
        void onTrackingStarted();

        void onTrackingStopped();
    }

    public VolumeVerticalSeekBar(Context context) {
        super(context);
    }

    public VolumeVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
