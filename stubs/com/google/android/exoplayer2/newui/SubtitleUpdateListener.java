// Stand-in for the ExoPlayer UI fork com.google.android.exoplayer2.newui (private, not published): the listener a SubtitleView hands each new list of cues to.
package com.google.android.exoplayer2.newui;

import androidx.media3.common.text.Cue;

import java.util.List;

public interface SubtitleUpdateListener {
    void onCues(List<Cue> cues);
}
