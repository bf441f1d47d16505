/*
 * Callback that receives the last played video model after it is loaded in the background; the
 * value may be null.
 */
package com.velvodor.player.activity;

import com.velvodor.player.model.LastPlayedVideoModel;

public interface LastPlayedVideoModelFetchListener {
    void onLastPlayedVideoModelFetched(LastPlayedVideoModel lastPlayedVideoModel);
}
