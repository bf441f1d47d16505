package com.ixrovel.themelib.com.rocks.intrface;

/**
 * Buttons of a list's header row: sort and switch the view.
 */
public interface HeaderActionListener {

    void onSortByClicked();

    void onSelectViewClicked();
}
