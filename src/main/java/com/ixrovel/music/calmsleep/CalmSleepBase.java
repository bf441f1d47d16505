/*
 * Abstract base class with no members, state or behaviour.
 */
package com.ixrovel.music.calmsleep;

 public abstract class CalmSleepBase {
}
