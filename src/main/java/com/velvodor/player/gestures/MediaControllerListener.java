/*
 * Lets an implementer hand out its FensterPlayer instance through a single getter.
 */
package com.velvodor.player.gestures;

import com.velvodor.player.play.FensterPlayer;

public interface MediaControllerListener {

  FensterPlayer getMediaPlayer();
}
