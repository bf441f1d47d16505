/*
 * Rebuilds the trim screen's two required string arguments from a navigation Bundle, and throws
 * IllegalArgumentException when either key is absent or holds null, so the fragment can treat both
 * properties as non-null.
 */
package com.brivitor.audioextract.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class TrimFragmentArgs(val videoToTrim: String, val videoDuration: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrimFragmentArgs {
            bundle.setClassLoader(TrimFragmentArgs::class.java.classLoader)
            val videoToTrim: String?
            if (bundle.containsKey("videoToTrim")) {
                videoToTrim = bundle.getString("videoToTrim")
                if (videoToTrim == null) {
                    throw IllegalArgumentException("Argument \"videoToTrim\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoToTrim\" is missing and does not have an android:defaultValue")
            }

            // The duration is read from the key video_duration, not videoDuration, so whoever
            // fills the Bundle must use that exact spelling; the video key is checked first, so a
            // bundle missing both keys reports videoToTrim.
            return if (bundle.containsKey("video_duration")) {
                val videoDuration = bundle.getString("video_duration")
                if (videoDuration == null) {
                    throw IllegalArgumentException("Argument \"video_duration\" is marked as non-null but was passed a null value.")
                } else {
                    TrimFragmentArgs(videoToTrim, videoDuration)
                }
            } else {
                throw IllegalArgumentException("Required argument \"video_duration\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
