/*
 * Builds a MyExoPlayer for the floating player and keeps the most recent one in the static player
 * field, which each call overwrites.
 */
package com.velvodor.player.floating;

import android.content.Context;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public class PlayerFactory {

    public static MyPlayer player;

    public static MyPlayer createPlayer(final Context context, final DefaultTrackSelector.Parameters trackParameters) {
        player = new MyExoPlayer(context, trackParameters);
        return player;
    }
}
