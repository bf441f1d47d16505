/*
 * Keeps an Int-to-Long map in one process-wide instance, stored with Java serialization in a
 * single file in app internal storage. getInstance(context) reads that file only while no instance
 * is held, and falls back to an empty instance if the file is absent or unreadable. Callers change
 * the map from getDisabledTimes and then call save to write a copy in the background.
 */
package com.ixrovel.music.adapter

import android.content.Context

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GameBannerDisableTimeData :java.io.Serializable {
    private var disabledTimes:HashMap<Int,Long>?=null
    /**
     * Creates the map on first use, so callers never get null and their changes to the returned
     * map are what save later writes.
     */
    fun getDisabledTimes():HashMap<Int, Long> {
        if(disabledTimes==null) {
            disabledTimes = HashMap()
        }
        return disabledTimes!!
    }
    // Serializes this instance to internal storage in the background
    fun save(context: Context?) {
        // Runs on an IO coroutine, so save returns before the file is written.
        // A copy of the map taken here, under the map's lock, is what gets written.
        val map = getDisabledTimes()
        val snapshot = GameBannerDisableTimeData().also { it.disabledTimes = synchronized(map) { HashMap(map) } }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (context != null) {
                    val file: File = File(context.filesDir,"game_banner_data_music.dat")
                    // The class-wide lock stops two pending saves from writing the same file at
                    // once.
                    synchronized(GameBannerDisableTimeData::class.java) {
                        // Opening the stream truncates the file, so each save replaces the whole
                        // earlier content.
                        FileOutputStream(file).use { fileOutputStream ->
                            file.hashCode()
                            ObjectOutputStream(fileOutputStream).use { objectOutputStream ->
                                objectOutputStream.writeObject(snapshot)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed, and the caller is never told the write was lost.
                e.printStackTrace()
            }
        }
    }

    companion object{

        private var instance: GameBannerDisableTimeData? = null
        /**
         * Returns null until something has set or loaded the instance.
         */
        fun getInstance(): GameBannerDisableTimeData? {
            return instance
        }
        fun setInstance(tintData: GameBannerDisableTimeData?) {
            instance = tintData
        }
        /**
         * Once an instance is held, the file is not read again, even if a later save has changed
         * it.
         */
        fun getInstance(context: Context?): GameBannerDisableTimeData {
            if (instance == null) {
                if (context != null) {
                    val file: File = File(context.filesDir,"game_banner_data_music.dat")
                    if (file.exists()) {
                        try {
                            FileInputStream(file).use { fileInputStream ->
                                ObjectInputStream(fileInputStream).use { objectInputStream ->
                                    setInstance(objectInputStream.readObject() as GameBannerDisableTimeData)
                                }
                            }
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                // Covers a missing file, a null context and a failed read alike.
                if (instance == null) {
                    setInstance(GameBannerDisableTimeData())
                }
            }
            return instance!!
        }
    }
}
