/*
 * Callback that receives whether the player controller became visible.
 */
package com.velvodor.player.controller;

public interface IJKPlayerControllerVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
