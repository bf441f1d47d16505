/*
 * Declares an abstract class with no members of its own.
 */
package com.velvodor.player.services;

public abstract class PlaybackServiceBase {
}
