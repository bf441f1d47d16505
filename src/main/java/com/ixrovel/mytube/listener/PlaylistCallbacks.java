package com.ixrovel.mytube.listener;

import com.google.api.services.youtube.model.Video;

/**
 * The player screen that a PlaylistAdapter reports to.
 */
public interface PlaylistCallbacks {

    void onPlaylistItemClick(int position);

    void onVideoItemClick(Video videoItem);

    void onPlayerReady();
}
