/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.ixrovel.listener;

public interface NowPlayingCursorListener
{
}
