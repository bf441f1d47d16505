/*
 * Static helpers that store theme settings in one private preferences file: the gradient choice,
 * custom image paths and integer options such as blur, opacity and selected position. Setters take
 * an Activity and save with commit, while getters take any Context and return -1 or an empty
 * string when a key is absent. The last three helpers keep long and int values in two other
 * preference files, one named by a fixed string and one by the package name.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

class ThemeSharedPreferences {

    companion object {

        enum class THEME_TYPE {
            FLAT,
            GRADIENT,
            CUSTOM;
        }

        /**
         * Keys under which values are saved in the preferences file.
         */
        const val CURRENT_THEME_TYPE = "CUSTOM_THEME_IAMGE_PATH"
        const val CUSTOM_THEME_ORIGINAL_IMAGE_PATH = "CUSTOM_THEME_IAMGE_PATH"
        const val CUSTOM_THEME_IMAGE_PATH = "CUSTOM_THEME_IAMGE_PATH"
        const val CURRENT_SELECTED_THEME_POSITION = "CURRENT_SELECTED_THEME_POSITION"
        const val CUSTOM_THEME_BLUR = "CUSTOM_THEME_BLUR"
        const val CUSTOM_THEME_OPACITY = "CUSTOM_THEME_OPACITY"
        const val CURRENT_GRADIENT_THEME_FILE = "CURRENT_GRADIENT_THEME_FILE"

        /**
         * All theme settings share this one preferences file.
         */
        const val CUSTOM_THEME_PREFERENCE_FILE_NAME = "THEME_PREFERENCE_FILE_"


        fun setCurrentEnabledGradientTheme(activity: Activity, gradientTheme: Int) {
            val mPrefs: SharedPreferences =
                activity.getSharedPreferences(CUSTOM_THEME_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE) ?: return
            val editor = mPrefs.edit()

            editor.putInt(CURRENT_GRADIENT_THEME_FILE, gradientTheme)
            // commit writes to disk synchronously on the calling thread before returning.
            editor.commit()
        }


        fun getThemeGradientFilePreferences(context: Context): Int {
            val mPrefs = context.getSharedPreferences(CUSTOM_THEME_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
            // Returns -1 until a gradient theme has been saved.
            return mPrefs.getInt(CURRENT_GRADIENT_THEME_FILE, -1)
        }

        fun setCustomThemeImagePath(activity: Activity, imagePath: String) {
            val mPrefs: SharedPreferences =
                activity.getSharedPreferences(CUSTOM_THEME_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE) ?: return
            val editor = mPrefs.edit()
            editor.putString( CUSTOM_THEME_IMAGE_PATH,imagePath)
            editor.commit()
        }

        fun setCustomThemeOriginalImagePath(activity: Activity, originalImagePath: String) {
            val mPrefs: SharedPreferences =
                activity.getSharedPreferences(CUSTOM_THEME_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE) ?: return
            val editor = mPrefs.edit()
            editor.putString( CUSTOM_THEME_ORIGINAL_IMAGE_PATH,originalImagePath)
            editor.commit()
        }

        /**
         * Saves any int under a key the caller chooses, for example CUSTOM_THEME_BLUR or
         * CURRENT_SELECTED_THEME_POSITION, so that getIntThemePreferences can read it back with
         * the same key.
         */
        fun setIntThemePreferences(
            activity: Activity,
            selectedPosition: Int,
            preference: String
        ) {
            val mPrefs: SharedPreferences =
                activity.getSharedPreferences(CUSTOM_THEME_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE) ?: return
            val editor = mPrefs.edit()

            editor.putInt(preference, selectedPosition)
            editor.commit()

        }

        fun getIntThemePreferences(context: Context, string: String): Int {
            val mPrefs = context.getSharedPreferences(CUSTOM_THEME_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
            return mPrefs.getInt(string, -1);
        }

        fun getStringThemePreferences(context: Context, string: String): String {
            val mPrefs = context.getSharedPreferences(CUSTOM_THEME_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
            // A key that is absent yields the empty default.
            return mPrefs.getString(string, "").toString();
        }

        /**
         * Writes to a separate preferences file, not the theme file; a null sharedValue throws at
         * the !! operator, and apply saves asynchronously.
         */
        fun SetLongSharedPreference(ctx: Context, sharedKey: String?, sharedValue: Long?) {
            val sharedPref = ctx.getSharedPreferences(
                "com.music.rockes", Context.MODE_PRIVATE
            )
            val editor = sharedPref.edit()
            editor.putLong(sharedKey, sharedValue!!)
            editor.apply()
        }

        /**
         * Reads from the file named after the package, not the theme file or the long-value file,
         * and returns 0 when the key is absent.
         */
        fun GetRotateSharedPreference(ctx: Context, sharedKey: String?): Int {
            val sharedPref = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
            return if (sharedPref.contains(sharedKey)) sharedPref.getInt(sharedKey, 0) else 0
        }

        fun GetLongSharedPreference(
            applicationContext: Context,
            sharedKey: String?,
            defaultValue: Long
        ): Long {
            val sharedPref = applicationContext.getSharedPreferences(
                "com.music.rockes", Context.MODE_PRIVATE
            )
            // Reads the same file that SetLongSharedPreference writes and falls back to
            // defaultValue when the key is missing.
            return if (sharedPref.contains(sharedKey)) sharedPref.getLong(
                sharedKey,
                defaultValue
            ) else defaultValue
        }
    }

}
