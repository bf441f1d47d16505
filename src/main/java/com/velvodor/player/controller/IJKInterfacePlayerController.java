/*
 * Contract for a playback control view. It attaches a FensterPlayer, shows or hides the controls
 * and reports visibility to a listener. It also takes the video path, a state, a play-state
 * listener, a player type and an enabled flag.
 */
package com.velvodor.player.controller;

import com.velvodor.player.play.FensterPlayer;
import com.velvodor.player.play.FensterVideoStateListener;

public interface IJKInterfacePlayerController {
    void setMediaPlayer(FensterPlayer player);

    void show();

    void hide();

    void setVisibilityListener(IJKPlayerControllerVisibilityListener playerControllerVisibilityListener);

    void setVideoPath(String videoPath);

    void setState(int state);

    void setOnPlayStateListener(FensterVideoStateListener fensterControllerView);

    void setPlayerType(int type);

    void setEnabled(boolean enable);
}
