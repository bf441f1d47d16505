/*
 * Keeps a map from video file name to resume position in two places: in memory on the single enum
 * constant, and as Gson JSON under RESUME_HASH_MAP in the app's private SharedPreferences.
 * setBookmarks writes the map to preferences and then caches it. getBookmarks prefers the cached
 * map when it is non-empty and otherwise returns what was stored.
 */
package com.velvodor.player.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvodor.player.activity.PlayerBaseApplication;
import com.ixrovel.themelib.ui.Crashlytics;

import java.lang.reflect.Type;
import java.util.HashMap;

public enum ExoPlayerBookmarkDataHolder {
    INSTANCE;

    public HashMap bookmarks = null;


    public static ExoPlayerBookmarkDataHolder[] getAllInstances() {
        return new ExoPlayerBookmarkDataHolder[]{INSTANCE};
    }

    public static HashMap getBookmarks()
    {
        // Preferences are read and parsed on every call, even when the cached map is returned
        // instead.
        HashMap bookmarks_temp = loadBookmarks();
        if(INSTANCE.bookmarks != null && INSTANCE.bookmarks.size() > 0)
            return INSTANCE.bookmarks;

        return bookmarks_temp;
    }

    public static HashMap loadBookmarks()
    {
        try {
            Context _context = PlayerBaseApplication.getInstance();
            SharedPreferences mPrefs = _context.getSharedPreferences(
                    _context.getPackageName(), Context.MODE_PRIVATE);

            Gson gson = new Gson();
            String json = mPrefs.getString("RESUME_HASH_MAP", "");

            Type type = new TypeToken<HashMap<String, Long>>() {}.getType();
            // Values are typed as Long by the TypeToken; when nothing was stored the result can be
            // null, which callers check for.
            HashMap bookmarks = gson.fromJson(json, type);
            return bookmarks;
        }
        catch (Exception e)
        {
            Crashlytics.log("Fetching Error Resume hashMap From SharedPreference  "+e.getMessage());
            // Any failure, including no application instance yet, is logged and yields an empty
            // map rather than null.
            return new HashMap();
        }
    }

    public static void setBookmarks(HashMap _bookmarks)
    {
        saveBookmarks(_bookmarks);
        // The caller's map object itself is cached, so later changes the caller makes to it show
        // up in getBookmarks.
        INSTANCE.bookmarks = _bookmarks;
    }

    public static void saveBookmarks(HashMap bookmarks)
    {

        try {
            Context _context = PlayerBaseApplication.getInstance();
            SharedPreferences mPrefs = _context.getSharedPreferences(
                    _context.getPackageName(), Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = mPrefs.edit();

            Gson gson = new Gson();
            String json = gson.toJson(bookmarks);

            editor.putString("RESUME_HASH_MAP", json);
            // apply() persists asynchronously; any exception is swallowed, leaving the previously
            // stored JSON in place.
            editor.apply();
        }
        catch (Exception e)
        {}
    }

}
