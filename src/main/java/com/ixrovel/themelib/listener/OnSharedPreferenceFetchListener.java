/*
 * Callback receiving a SleepToupleResponse fetched from shared preferences, possibly null.
 */
package com.ixrovel.themelib.listener;

import com.ixrovel.themelib.SleepToupleResponse;

import org.jetbrains.annotations.Nullable;

public interface OnSharedPreferenceFetchListener {
    void onSharedPreferenceFetched(@Nullable SleepToupleResponse response);
}
