/*
 * Decides where converted audio is saved: a RocksMp3Converter folder in either the public Music
 * directory or the root of external storage, depending on MusicUtils.usePublicMusicDirectory().
 * ensureOutputDirectory creates the folder if it is absent and returns its path.
 * converterDirectoryExists looks in both places.
 */
package com.brivitor.audioextract

import android.os.Environment
import com.ixrovel.music.MusicUtils
import java.io.File

class Mp3ConverterConstants {

    companion object {
        //Creating output directory in external storage...
        fun ensureOutputDirectory(separator: String): String {
            val outputDirectory: String
            val path: String
            if (MusicUtils.usePublicMusicDirectory()) {
                path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC
                ).absolutePath
            } else {
                path = Environment.getExternalStorageDirectory().path
            }
            outputDirectory = path + File.separator + "RocksMp3Converter"

            //We will create RocksMp3Converter directory if it will exist than we will use the same...
            if (!File(outputDirectory).exists()) {
                // mkdir creates only this last level, so the chosen parent must already exist. The
                // path is returned whether or not creation succeeded.
                File(outputDirectory).mkdir()
            }
            // The caller's separator is appended, so passing File.separator gives a path ready for
            // a file name to be added.
            return "$outputDirectory$separator"
        }

        fun converterDirectoryExists(): Boolean {
            val strSeparator = File.separator

            val directory = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath
                        + strSeparator + "RocksMp3Converter"
            )
            val extStorageDirectory =
                File(Environment.getExternalStorageDirectory().path + strSeparator + "RocksMp3Converter")
            // Both locations are checked regardless of the MusicUtils setting, so a folder in
            // either one counts.
            return directory.exists() || extStorageDirectory.exists()
        }


    }
}
