// Stand-in for the ExoPlayer UI fork com.google.android.exoplayer2.newui (private, not published): only the controller visibility callback the app implements; the app draws its own controls.
package com.google.android.exoplayer2.newui;

public final class PlayerControlView {
    private PlayerControlView() {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
