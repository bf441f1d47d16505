/*
 * Two static aliases, isConnected and isNetworkAvailable, both return Connectivity.isConnected's
 * result unchanged.
 */
package com.ixrovel.themelib;

import android.content.Context;

/**
 * Same check as {@link Connectivity#isConnected(Context)}.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return Connectivity.isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return Connectivity.isConnected(context);
    }
}
