/*
 * Reads string values from one private SharedPreferences file.
 */
package com.ixrovel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MusicLibPrefrences {


    /**
     * Returns null when the key is absent, so an empty default is returned only for a key that is
     * present.
     */
    public static String getStringPreference(Context context, String key)
    {
         SharedPreferences sharedPrefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
        if(sharedPrefs!=null && sharedPrefs.contains(key))
        {
            return sharedPrefs.getString(key,"");
        }

        return null;
    }
}
