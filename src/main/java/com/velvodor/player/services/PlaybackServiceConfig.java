/*
 * Declares an abstract class whose body is empty.
 */
package com.velvodor.player.services;

public abstract class PlaybackServiceConfig {
}
