/*
 * SpeedDialog's brightness dialog calls onBrightnessChange on slider moves and onBrightnessChanged
 * when dragging starts.
 */
package com.ixrovel.themelib.volume;

public interface IBrightnessChangelistener {
    void onBrightnessChange(int progress);

    void onBrightnessChanged();
}
