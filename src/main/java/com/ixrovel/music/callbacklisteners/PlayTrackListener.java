/*
 * Declares one callback that receives a track list, a starting position and a shuffle flag.
 */
package com.ixrovel.music.callbacklisteners;

import java.util.List;

public interface PlayTrackListener
{
    void playall (List allTracks, int currentPosition, boolean isShuffleAll);
}
