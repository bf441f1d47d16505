/*
 * Empty abstract base class with no fields or methods of its own.
 */
package com.velvodor.player.exoplayer;

public abstract class AbstractPlayerBase {
}
