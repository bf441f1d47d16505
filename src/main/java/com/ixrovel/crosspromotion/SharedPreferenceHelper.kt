/*
 * Keeps values in one private preferences file, "com.ixrovel.crosspromotion": longs under
 * caller-given keys, and an AppDataResponse stored as Gson JSON under one fixed key. Each read
 * returns the default or null when its key is absent.
 */
package com.ixrovel.crosspromotion

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixrovel.themelib.AppDataResponse

class SharedPreferenceHelper {
    companion object {
        fun GetLongSharedPreference(
            context: Context?,
            VariableName: String?,
            defaultValue: Long
        ): Long {
            // A null context returns defaultValue, and so does a missing key.
            return context?.getSharedPreferences("com.ixrovel.crosspromotion", Context.MODE_PRIVATE)
                ?.let {
                    if (it.contains(VariableName))
                        it.getLong(VariableName, defaultValue)
                    else
                        defaultValue
                } ?: return defaultValue

        }

        fun SetLongSharedPreference(context: Context, VariableName: String?, value: Long?) {
            context.getSharedPreferences("com.ixrovel.crosspromotion", Context.MODE_PRIVATE).let {
                // value must not be null, or the !! throws NullPointerException.
                it.edit().putLong(VariableName, value!!).apply()
            }

        }

        fun saveCrosspromotionData(context: Context, response: AppDataResponse?) {
            val sharedPreferencesData: SharedPreferences =
                context.getSharedPreferences("com.ixrovel.crosspromotion", Context.MODE_PRIVATE)
            val editor = sharedPreferencesData.edit()
            // A null response is written as the JSON text "null".
            editor.putString("CROSS_PROMOTION_API_KEY", Gson().toJson(response))
            editor.apply()
        }

        fun getCrossPromotionData(context: Context): AppDataResponse? {
            val sharedPreferencesData: SharedPreferences =
                context.getSharedPreferences("com.ixrovel.crosspromotion", Context.MODE_PRIVATE)
            return if (sharedPreferencesData.contains("CROSS_PROMOTION_API_KEY")) {
                // Gson rebuilds the object from the stored JSON; a saved null response reads back
                // as null.
                Gson().fromJson<AppDataResponse>(
                    sharedPreferencesData.getString("CROSS_PROMOTION_API_KEY", "null"),
                    AppDataResponse::class.java
                )
            } else {
                null
            }
        }
    }
}
