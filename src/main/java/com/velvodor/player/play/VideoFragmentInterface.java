/*
 * Empty marker interface; IjkVideoFragment implements it without adding methods.
 */
package com.velvodor.player.play;

public interface VideoFragmentInterface {
}
