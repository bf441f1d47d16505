/*
 * Holds one string constant, CROSS_PROMOTION_API_KEY, whose value equals its own name.
 */
package com.ixrovel.crosspromotion;

import org.jetbrains.annotations.NotNull;

public final class SharedPreferenceHelperKt {
    @NotNull
    public static final String CROSS_PROMOTION_API_KEY = "CROSS_PROMOTION_API_KEY";
}
