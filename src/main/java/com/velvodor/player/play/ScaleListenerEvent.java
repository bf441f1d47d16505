/*
 * Empty marker interface with no methods to implement.
 */
package com.velvodor.player.play;

public interface ScaleListenerEvent {

}
