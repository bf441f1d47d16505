/*
 * Declares a listener with one callback method that takes no arguments and returns nothing.
 */
package com.ixrovel.music.fragment;

public interface LyricsVisibilityListener {
    void onLyricsVisibilityChanged();
}
