/*
 * Declares an empty final class with no members.
 */
package com.ixrovel.music.calmsleep;

public final class CalmPlayerActivityKt {
}
