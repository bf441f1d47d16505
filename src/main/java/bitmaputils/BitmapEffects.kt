package bitmaputils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.ixrovel.customthemelib.themepreferences.utils.ConstantsKt
import com.ixrovel.themelib.ThemeSharedPreferences
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

/**
 * Effects for the custom image theme: resize, brightness, blur, and saving the result as the
 * theme image. Each effect returns a new bitmap and leaves its input unchanged; null means the
 * bitmap could not be made.
 */
object BitmapEffects {

    /** Name of the saved theme image inside filesDir/THEME_IMAGES; each save replaces it. */
    private const val THEME_IMAGE_FILE = "custom_theme_image.png"

    fun resize(bitmap: Bitmap, width: Int, height: Int): Bitmap? {
        return try {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Scales every colour channel by 1 + contrast and adds brightness (-255..255) to it; alpha is
     * kept. The theme screens pass the negated opacity bar, so a higher bar darkens the image.
     */
    fun adjustBrightness(bitmap: Bitmap, contrast: Float, brightness: Int): Bitmap? {
        return try {
            val scale = 1f + contrast
            val shift = brightness.toFloat()
            val matrix = ColorMatrix(
                floatArrayOf(
                    scale, 0f, 0f, 0f, shift,
                    0f, scale, 0f, 0f, shift,
                    0f, 0f, scale, 0f, shift,
                    0f, 0f, 0f, 1f, 0f
                )
            )
            val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)
            paint.colorFilter = ColorMatrixColorFilter(matrix)
            Canvas(result).drawBitmap(bitmap, 0f, 0f, paint)
            result
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Blurs with the given radius in pixels of the image scaled by [scale] (1 = full size); the
     * result has the input's size. Radius 0 or less gives an unblurred copy. Three box-blur passes
     * in each direction approximate a Gaussian blur.
     */
    fun applyBlur(bitmap: Bitmap, scale: Float, radius: Int): Bitmap? {
        return try {
            val width = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
            val height = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
            val work = Bitmap.createScaledBitmap(bitmap, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true)
            if (radius > 0) {
                val pixels = IntArray(width * height)
                work.getPixels(pixels, 0, width, 0, 0, width, height)
                val buffer = IntArray(pixels.size)
                repeat(3) {
                    boxBlur(pixels, buffer, width, height, radius, true)
                    boxBlur(buffer, pixels, width, height, radius, false)
                }
                work.setPixels(pixels, 0, width, 0, 0, width, height)
            }
            if (width == bitmap.width && height == bitmap.height) work
            else Bitmap.createScaledBitmap(work, bitmap.width, bitmap.height, true)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from src into dst. Each output pixel
     * is the average of the pixels within radius of it on that line, edges clamped.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        for (line in 0 until lines) {
            var a = 0; var r = 0; var g = 0; var b = 0
            fun index(pos: Int): Int {
                val p = pos.coerceIn(0, length - 1)
                return if (horizontal) line * width + p else p * width + line
            }
            for (k in -radius..radius) {
                val c = src[index(k)]
                a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
            }
            val count = 2 * radius + 1
            for (pos in 0 until length) {
                dst[index(pos)] = ((a / count) shl 24) or ((r / count) shl 16) or ((g / count) shl 8) or (b / count)
                val out = src[index(pos - radius)]
                val inn = src[index(pos + radius + 1)]
                a += (inn ushr 24) - (out ushr 24)
                r += ((inn shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                g += ((inn shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                b += (inn and 0xFF) - (out and 0xFF)
            }
        }
    }

    /**
     * Writes the bitmap as the custom theme image (PNG in filesDir/THEME_IMAGES) and stores its
     * path as the theme image path that ThemeUtils.getBitmapDrawable reads. Returns the path, or
     * null when writing failed.
     */
    fun saveBitmap(bitmap: Bitmap, activity: Activity): String? {
        return try {
            val folder = File(activity.filesDir, ConstantsKt.themeImagesFolder)
            folder.mkdirs()
            val file = File(folder, THEME_IMAGE_FILE)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            ThemeSharedPreferences.setCustomThemeImagePath(activity, file.absolutePath)
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
