// Stand-in for the ExoPlayer UI fork com.google.android.exoplayer2.newui (private, not published): a subtitle layer that draws nothing itself and passes every cue update to its SubtitleUpdateListener, so the app renders cues in its own views.
package com.google.android.exoplayer2.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.media3.common.text.Cue;

import java.util.List;

public class SubtitleView extends View {
    private SubtitleUpdateListener subtitleUpdateListener;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubtitleUpdateListener(SubtitleUpdateListener listener) {
        this.subtitleUpdateListener = listener;
    }

    /** Called by PlayerView with each cue update of its player. */
    public void setCues(List<Cue> cues) {
        if (subtitleUpdateListener != null) {
            subtitleUpdateListener.onCues(cues);
        }
    }
}
