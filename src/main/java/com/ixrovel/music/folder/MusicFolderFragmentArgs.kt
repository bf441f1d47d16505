/*
 * Rebuilds the folder screen's three navigation arguments from a Bundle. Each key must be present
 * with a non-null string, and IllegalArgumentException is thrown otherwise. Java and Kotlin
 * callers reach the same checks through fromBundle or parseBundle.
 */
package com.ixrovel.music.folder

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * MusicFolderFragmentArgs
 *
 * Navigation arguments passed to the music folder screen.
 *
 */
data class MusicFolderFragmentArgs(
    val ARGFOLDERPATH: String,
    val ARGFOLDERNAME: String,
    val ARGCOMINGFROM: String
) : NavArgs {

    companion object {
        fun parseBundle(bundle: Bundle): MusicFolderFragmentArgs {
            // Sets the class loader before reading, so the bundle can unparcel its values with
            // this module's classes.
            bundle.classLoader = MusicFolderFragmentArgs::class.java.classLoader
            // Keys are checked in the order path, name, coming-from, so the first missing or null
            // key decides the exception message.
            val __folderPath : String?
            if (bundle.containsKey("ARG_FOLDER_PATH")) {
                __folderPath = bundle.getString("ARG_FOLDER_PATH")
                // A key that is present with a null value is rejected separately from an absent
                // key, which gives a distinct message.
                if (__folderPath == null) {
                    throw IllegalArgumentException("Argument \"ARG_FOLDER_PATH\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ARG_FOLDER_PATH\" is missing and does not have an android:defaultValue")
            }
            val __folderName : String?
            if (bundle.containsKey("ARG_FOLDER_NAME")) {
                __folderName = bundle.getString("ARG_FOLDER_NAME")
                if (__folderName == null) {
                    throw IllegalArgumentException("Argument \"ARG_FOLDER_NAME\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ARG_FOLDER_NAME\" is missing and does not have an android:defaultValue")
            }
            val __comingFrom : String?
            if (bundle.containsKey("ARG_COMING_FROM")) {
                __comingFrom = bundle.getString("ARG_COMING_FROM")
                if (__comingFrom == null) {
                    throw IllegalArgumentException("Argument \"ARG_COMING_FROM\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ARG_COMING_FROM\" is missing and does not have an android:defaultValue")
            }
            // Bundle keys ARG_FOLDER_PATH, ARG_FOLDER_NAME and ARG_COMING_FROM map by position to
            // ARGFOLDERPATH, ARGFOLDERNAME and ARGCOMINGFROM.
            return MusicFolderFragmentArgs(__folderPath, __folderName,
                    __comingFrom)
        }

        /**
         * Static so Java callers can use it. It runs the same checks as parseBundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): MusicFolderFragmentArgs = parseBundle(bundle)

    }
}
