/*
 * Static helpers that read and write single values in one private SharedPreferences file that
 * every method shares and opens again on each call. Getters first check contains, so a missing key
 * yields a chosen fallback. Setters save with apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.ixrovel.music.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefrences 
{
	
	public static boolean getBooleanWithDefault(Context mContext,String key,boolean isDefaultInstance)
	{
		SharedPreferences sprefForPref=mContext.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
		// The true passed to getBoolean is never used because the key is known to exist; only
		// isDefaultInstance covers a missing key.
		if(sprefForPref.contains(key))
			return sprefForPref.getBoolean(key, true);
		else
			return isDefaultInstance;
        
	}
	
	public static boolean getBoolean(Context mContext,String key)
	{
		SharedPreferences sprefForPref=mContext.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
		if(sprefForPref.contains(key))
            return sprefForPref.getBoolean(key, true);
		else
			return true;
        
	}
	 public static String getString(Context context, String key)
		{
		   SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
		   // Returns null for a missing key, so callers can tell an absent key from a stored empty
		   // string.
		   if(prefs.contains(key))
		       return prefs.getString(key, "");
		   else
		     return null;
		}
	 public static long getLong(Context context, String key)
		{
		   SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
		   // A missing key and a stored 0 both return 0.
		   if(prefs.contains(key))
		       return prefs.getLong(key, 0);
		   else
		     return 0;
		}
		
		public static void putLong(Context context, String key, Long value)
		{
		   SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
		   SharedPreferences.Editor editor = prefs.edit();
		   // The Long argument is unboxed here, so passing null throws NullPointerException.
		   editor.putLong(key, value);
		   editor.apply();
		}
	
		public static void putBoolean(Context context, String key, boolean value)
		{
		   SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
		   SharedPreferences.Editor editor = prefs.edit();
		   editor.putBoolean(key, value);
		   editor.apply();
		}
	   public static void putString(Context context, String key,String value)
		{
		   SharedPreferences prefs = context.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE);
		   SharedPreferences.Editor editor = prefs.edit();
		   editor.putString(key, value);
		   editor.apply();
		}

}
