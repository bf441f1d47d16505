/*
 * Single-method callback that receives an int volume progress value.
 */
package com.ixrovel.themelib.volume;

public interface IVolumeChangelistener {
    void onVolumeChange(int progress);
}
