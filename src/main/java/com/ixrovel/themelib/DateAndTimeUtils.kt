/*
 * Top-level helpers that convert between epoch milliseconds and date strings, both using the
 * yyyy-MM-dd HH:mm:ss pattern by default.
 */
package com.ixrovel.themelib

import android.annotation.SuppressLint
import android.text.TextUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("SimpleDateFormat")
fun formatDate(dateInMilliseconds: Long, dateFormat: String = "yyyy-MM-dd HH:mm:ss"): String {
    // An invalid pattern lands in the catch below and yields an empty string.
    return try {
        SimpleDateFormat(dateFormat, Locale.getDefault())
            .format(Date(dateInMilliseconds))
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

@SuppressLint("SimpleDateFormat")
fun formatTime(actualTime: String?="", dateFormat: String = "yyyy-MM-dd HH:mm:ss"): Long {

    return try {

        // Stays 0 for null or empty input, a parse error, or a parse that returns null.
        var formattedTime: Long = 0
        if (!TextUtils.isEmpty(actualTime)) {
            // This parser uses the default locale implicitly and reads the string in the device's
            // time zone.
            val simpleDateFormat = SimpleDateFormat(dateFormat)
            try {
                simpleDateFormat.parse(actualTime)?.let {
                    formattedTime = it.time
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        formattedTime
    } catch (e: Throwable) {
        0
    }
}
