/*
 * Declares an empty listener interface that has no methods.
 */
package com.velvodor.player.videodata;

public interface VideoLoderListener
{
}
