/*
 * Callback reporting that playing all songs succeeded, optionally with a current position.
 */
package com.ixrovel.intrface;

public interface PlayStatusListener
{
    void onPlayAllSongsSuccessfully();

    void onPlayAllSongsSuccessfully(int currentPosition);
}
