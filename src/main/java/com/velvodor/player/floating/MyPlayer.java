/*
 * Contract for the floating player: load a playlist at a start window and position, attach a
 * listener, add a subtitle to one item, expose the view, and release it.
 */
package com.velvodor.player.floating;

import androidx.media3.common.Player;

import com.google.android.exoplayer2.newui.PlayerView;
import com.ixrovel.themelib.video.VideoFileInfo;

import java.util.List;

public interface MyPlayer {
    public void setPlaylist(final int startIndex, final long startPosition,final List<VideoFileInfo> list);

    public void setListener(final Player.Listener listener);

    public void addSubtitle(final String videoUrl, int index);

    public PlayerView getPlayerView();

    public void destroy();
}
