/*
 * Declares one no-argument callback, which @Keep preserves through code shrinking.
 */
package com.ixrovel.music.fragment;

import androidx.annotation.Keep;

public interface BaseActivityCallback {

    @Keep void somePublicMethod();
}
