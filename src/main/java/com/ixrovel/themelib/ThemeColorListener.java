package com.ixrovel.themelib;

/**
 * Told which entry of the flat theme colours (ThemeUtils.themeColors) the user tapped.
 */
public interface ThemeColorListener {
    void onThemeColorSelected(int themeId);
}
