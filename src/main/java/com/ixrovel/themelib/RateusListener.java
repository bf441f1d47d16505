package com.ixrovel.themelib;

/**
 * Told by RateUs when the user picks "remind me later" on the rate-us dialog.
 */
public interface RateusListener {
    void onClickRemindMeLatter();

    /** The user declined to rate; screens that offer a "No thanks" choice report it here. */
    default void onClickNothanks() {
    }
}
