package bitmaputils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * Reads an image file for the custom theme screens.
 */
object BitmapFileLoader {

    /** The decoded image, or null when the file is missing or is no image. */
    fun decodeFile(file: File): Bitmap? {
        if (!file.exists()) return null
        return try {
            BitmapFactory.decodeFile(file.absolutePath)
        } catch (e: Exception) {
            null
        } catch (e: OutOfMemoryError) {
            null
        }
    }
}
