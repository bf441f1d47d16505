package com.ixrovel.themelib;

import android.content.Context;

/**
 * Used by its one caller, PlayerBaseApplication.onCreate, which hands it the application at
 * start-up: it keeps that application context for permission lookups made later.
 */
public class PermissionContacts {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}
