/*
 * Keeps one process-wide object holding a map from Int keys to Long values, stored with Java
 * serialization in a fixed file under the app's files directory. load reads that file once, or
 * falls back to an empty object. save writes the whole object back on an IO coroutine. getInstance
 * stays null until load or setInstance runs, so callers should load first.
 */
package com.example.game_lib

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GameBannerDisableTimeData : Serializable {
    /**
     * Nullable because a deserialized object keeps whatever was saved. getDisableTimes creates the
     * map on first use, so callers never get null.
     */
    private var disableTimes: HashMap<Int, Long>? = null

    fun getDisableTimes(): HashMap<Int, Long> {
        if (disableTimes == null) disableTimes = HashMap()
        return disableTimes!!
    }

    fun save(context: Context?) {
        // The write runs in a new scope with no lifecycle. save returns before the file is
        // written, and failures are only printed.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (context != null) {
                    // The file name must match the one load reads.
                    val outputFile = File(context.filesDir, "game_banner_data_music.dat")
                    FileOutputStream(outputFile).use { fileOutput ->
                        outputFile.hashCode()
                        ObjectOutputStream(fileOutput).use { out ->
                            out.writeObject(this@GameBannerDisableTimeData)
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    companion object {
        private var instance: GameBannerDisableTimeData? = null

        fun getInstance(): GameBannerDisableTimeData? {
            return instance
        }

        fun setInstance(instance: GameBannerDisableTimeData?) {
            Companion.instance = instance
        }

        fun load(context: Context?): GameBannerDisableTimeData {
            // Only the first call reads the file. Later calls return the cached object, whatever
            // context is passed.
            if (getInstance() == null) {
                context?.let {
                    val outputFile = File(it.filesDir, "game_banner_data_music.dat")
                    if (outputFile.exists()) {
                        try {
                            FileInputStream(outputFile).use { fileOutput ->
                                ObjectInputStream(fileOutput).use { inputStream ->
                                    setInstance(inputStream.readObject() as GameBannerDisableTimeData)
                                }
                            }
                        } catch (ex: ClassNotFoundException) {
                            ex.printStackTrace()
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                    }
                }
                // Reached when the context is null, the file is missing, or reading threw. This
                // ensures load never returns null.
                if (getInstance() == null) setInstance(GameBannerDisableTimeData())
            }
            return getInstance()!!
        }
    }
}
