/*
 * Extracts two theme colors from an artwork bitmap and hands them to
 * OnExtractColorFromBitmap.onReadyColors together with image. Construction starts the work: init
 * loads from imageViewArtUri when it is set, otherwise from imagePath through Glide, and with
 * neither it reads the bitmap already shown in imageView. Each bitmap goes through Palette and
 * getColor, and the palette field is set on first use, so the callback fires at most once per
 * instance. The path-based branch also paints mBackground with a top-to-bottom gradient of the two
 * colors. getAverageColor, getDominantColor and getHexCode are standalone helpers that take a
 * bitmap or a color directly.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.palette.graphics.Palette

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * mContext ties the Glide requests to the Activity lifecycle, mRequestOptions is applied to every
 * request, and imageView is read only when neither a Uri nor a path is given, in which case its
 * drawable must be a BitmapDrawable.
 */
class PaletteVideo(
    val mContext: Activity,
    val imageView: ImageView,
    private val imageViewArtUri: Uri?,
    val mRequestOptions: RequestOptions,
    val onExtractColorFromBitmap: OnExtractColorFromBitmap,
    val image: ImageView?,
    var mBackground: View?,
    var imagePath: String?
) {
    /**
     * Null until the first bitmap is analysed; every branch checks it first, so any later
     * delivery, such as the full image after its thumbnail, is ignored.
     */
    var palette: Palette? = null

    /**
     * Only synchronous failures land here, such as a missing or non-bitmap drawable in imageView
     * when no Uri or path is given; Glide callbacks run later, outside this try block.
     */
    init {
        try {
            if (imageViewArtUri != null) {
                loadBitmap()
            } else
                loadBitmapFromPath()

        } catch (e: Exception) {
            Log.d("playlist_video_frag", "Exception : $e")
        }
    }

    private fun loadBitmapFromPath() {

        // A non-null path goes through Glide asynchronously; otherwise the bitmap already in
        // imageView is analysed at once.
        if (imagePath != null) {
            Log.d("playlist_video_frag", "if  : ")

            // thumbnail(0.1f) also requests a copy at a tenth of the size, and whichever bitmap
            // reaches onResourceReady first is the one analysed.
            Glide.with(mContext)
                .asBitmap()
                .thumbnail(0.1f)
                .load(imagePath)
                .apply(mRequestOptions)
                .into(object : SimpleTarget<Bitmap>() {
                    // The error drawable set in mRequestOptions is analysed only when it is a
                    // BitmapDrawable; anything else ends with just the log line.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        val bitmap: Bitmap? = if (errorDrawable != null) {
                            (errorDrawable as? BitmapDrawable)?.bitmap
                        } else {
                            null
                        }

                        if (palette == null && bitmap != null) {
                            palette = Palette.from(bitmap!!).generate()
                            val lightPrimary =
                                getColor(palette, true)
                            val darkPrimary =
                                getColor(palette, false)

                            if (lightPrimary != null && darkPrimary != null) {
                                // TOP_BOTTOM puts lightPrimary at the top edge and darkPrimary at
                                // the bottom; unlike onResourceReady, no corners are rounded here.
                                val gradientDrawable: GradientDrawable =
                                    GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        intArrayOf(lightPrimary, darkPrimary)
                                    )

                                if (mBackground != null) {
                                    mBackground!!.background = gradientDrawable
                                }
                                Log.d(
                                    "hii_onExtract_plat",
                                    "success2s2 $onExtractColorFromBitmap"
                                )

                                onExtractColorFromBitmap?.onReadyColors(
                                    lightPrimary,
                                    darkPrimary,
                                    image
                                )

                            }
                        }


                        Log.d("hii_onExtract_plat", "failed : ")

                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (palette == null) {
                            palette = Palette.from(resource).generate()
                            val lightPrimary =
                                getColor(palette, true)
                            val darkPrimary =
                                getColor(palette, false)

                            if (lightPrimary != null && darkPrimary != null) {
                                val gradientDrawable: GradientDrawable =
                                    GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        intArrayOf(lightPrimary, darkPrimary)
                                    )
                                // The eight values are x/y radius pairs for top-left, top-right,
                                // bottom-right and bottom-left, so the top corners stay square and
                                // the bottom two round with a radius of 20 px.
                                gradientDrawable.cornerRadii =
                                    arrayOf(0f, 0f, 0f, 0f, 20f, 20f, 20f, 20f).toFloatArray()

                                if (mBackground != null) {
                                    mBackground!!.background = gradientDrawable
                                }

                                Log.d(
                                    "hii_onExtract_plat",
                                    "success212 $onExtractColorFromBitmap"
                                )

                                onExtractColorFromBitmap.onReadyColors(
                                    lightPrimary,
                                    darkPrimary,
                                    image
                                )

                            }
                        }

                        Log.d(
                            "hii_onExtract_plat",
                            "onResource ready $onExtractColorFromBitmap"
                        )


                    }
                })

        } else {
            // Reached when imagePath is null; the cast throws for a non-bitmap drawable and
            // bitmap!! throws for an empty view, and init catches both.
            val bitmap = (imageView.drawable as BitmapDrawable?)?.bitmap

            Log.d("hii_onExtract_plat", "else : ")
            if (palette == null) {

                palette = Palette.from(bitmap!!).generate()
                val lightPrimary =
                    getColor(palette, true)
                val darkPrimary =
                    getColor(palette, false)

                if (lightPrimary != null && darkPrimary != null) {
                    val gradientDrawable: GradientDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(lightPrimary, darkPrimary)
                    )

                    if (mBackground != null) {
                        mBackground!!.background = gradientDrawable
                    }
                    Log.d("hii_onExtract_plat", "success2sas12 $onExtractColorFromBitmap")

                    onExtractColorFromBitmap?.onReadyColors(lightPrimary, darkPrimary, image)


                }


                Log.d("hii_onExtract_plat", " if else : ")


            }

        }


    }

    /**
     * Same flow as loadBitmapFromPath but for the Uri, and it only reports the colors without
     * touching mBackground.
     */
    private fun loadBitmap() {
        if (imageViewArtUri != null) {
            Glide.with(mContext)
                .asBitmap()
                .thumbnail(0.1f)
                .load(imageViewArtUri)
                .apply(mRequestOptions)
                .into(object : SimpleTarget<Bitmap>() {
                    // The error drawable from mRequestOptions is used only when it wraps a bitmap.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        val bitmap: Bitmap? = if (errorDrawable != null) {
                            (errorDrawable as? BitmapDrawable)?.bitmap
                        } else {
                            null
                        }

                        if (palette == null && bitmap != null) {
                            palette = Palette.from(bitmap!!).generate()
                            val lightPrimary =
                                getColor(palette, true)
                            val darkPrimary =
                                getColor(palette, false)

                            if (lightPrimary != null && darkPrimary != null) {
                                onExtractColorFromBitmap.onReadyColors(lightPrimary, darkPrimary,image)
                            }
                        }


                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (palette == null) {
                            palette = Palette.from(resource).generate()
                            val lightPrimary =
                                getColor(palette, true)
                            val darkPrimary =
                                getColor(palette, false)

                            if (lightPrimary != null && darkPrimary != null) {
                                onExtractColorFromBitmap.onReadyColors(lightPrimary, darkPrimary,image)
                            }
                        }
                    }
                })
        } else {

            val bitmap = (imageView.drawable as BitmapDrawable?)?.bitmap

            if (palette == null) {

                palette = Palette.from(bitmap!!).generate()
                val lightPrimary =
                    getColor(palette, true)
                val darkPrimary =
                    getColor(palette, false)

                if (lightPrimary != null && darkPrimary != null) {
                    onExtractColorFromBitmap.onReadyColors(lightPrimary, darkPrimary,image)

                }


            }

        }
    }

    /**
     * Sums the hue, saturation and value of each sampled pixel that is nearly opaque (alpha above
     * 200) and saturated (at least 0.1), divides each sum by the sample count and converts the
     * result back to a color.
     */
    fun getAverageColor(image: Bitmap): Int {
        // Despite the name, the three slots hold hue, saturation and value sums, which is why
        // HSVToColor reads them back.
        val rgb = floatArrayOf(0f, 0f, 0f)

        val imageWidth = image.width
        val imageHeight = image.height

        val hsv = FloatArray(3)

        // Samples about a 40x40 grid; the step never drops below one pixel
        var sampled = 0
        var x = 0
        while (x < imageWidth) {
            var y = 0
            while (y < imageHeight) {
                val color = image.getPixel(x, y)
                sampled++
                Color.colorToHSV(color, hsv)
                val alpha = Color.alpha(color)

                if (alpha > 200) {
                    val saturation = hsv[1]
                    if (saturation >= 0.1f) {
                        rgb[0] += hsv[0]
                        rgb[1] += hsv[1]
                        rgb[2] += hsv[2]
                    }
                }

                // For a 400x300 bitmap the steps are 10 and 7, giving 40 columns by 43 rows, 1720
                // samples; a bitmap under 40 px wide or tall uses step 1 on that axis.
                y += maxOf(imageHeight / 40, 1)
            }
            x += maxOf(imageWidth / 40, 1)
        }

        // The divisor is the number of sampled pixels, not the number that passed the filter.
        // Filtered-out pixels therefore count as zeros in the mean.
        rgb[0] /= sampled
        rgb[1] /= sampled
        rgb[2] /= sampled
        return Color.HSVToColor(rgb)

    }

    /**
     * Picks the most frequent value in each of red, green and blue independently, so the result
     * need not occur in the bitmap: pixels (255,255,0), (255,0,255) and (0,255,255) give 255 in
     * every channel, i.e. white. A null bitmap throws at the !!.
     */
    fun getDominantColor(bitmap: Bitmap?): Int {
        // ARGB_4444 keeps four bits per channel, so each channel falls into 16 levels and nearby
        // shades count as the same value.
        val newBitmap = bitmap!!.copy(Bitmap.Config.ARGB_4444, false)
        val width = bitmap.width
        val height = bitmap.height
        val size = width * height
        val pixels = IntArray(size)
        newBitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val rgbFrequencyList = ArrayList<HashMap<Int, Int>>()
        val colorFrequencyMapR = HashMap<Int,Int>()
        val colorFrequencyMapG = HashMap<Int,Int>()
        val colorFrequencyMapB = HashMap<Int,Int>()
        rgbFrequencyList.add(colorFrequencyMapR)
        rgbFrequencyList.add(colorFrequencyMapG)
        rgbFrequencyList.add(colorFrequencyMapB)
        var pixel: Int
        var r: Int
        var g: Int
        var b: Int
        var rgb: IntArray
        for (i in 0 until size) {
            pixel = pixels[i]
            r = Color.red(pixel)
            g = Color.green(pixel)
            b = Color.blue(pixel)
            rgb = intArrayOf(r, g, b)
            for (j in rgb.indices) {
                val mapLocal = rgbFrequencyList[j]
                // One map per channel, indexed 0 red, 1 green, 2 blue, counting how often each
                // channel value occurs.
                val frequency = if (mapLocal.containsKey(rgb[j])) {
                    mapLocal[rgb[j]]!!
                } else {
                    0
                }
                mapLocal[rgb[j]] = frequency + 1
            }
        }

        rgb = IntArray(3)
        for (i in rgb.indices) {
            val targetMap = rgbFrequencyList[i]
            var maxValue = 0
            var dominantColorValue = 0
            for ((key, value) in targetMap) {
                // Strict > keeps the first key seen on a tie, and HashMap iteration order decides
                // which that is; an empty map leaves 0.
                if (value > maxValue) {
                    maxValue = value
                    dominantColorValue = key
                }
            }

            rgb[i] = dominantColorValue
        }
        return Color.rgb(rgb[0], rgb[1], rgb[2])
    }

    companion object {
        /**
         * Returns the dark muted swatch color if the palette has one, else the dark vibrant one,
         * else the swatch SwatchComparator ranks highest; the same order applies whether darkText
         * is true or false. A null palette or one without swatches gives null.
         */
        fun getColor(palette: Palette?, darkText: Boolean): Int? {
            if (palette != null) {

                if (palette.darkMutedSwatch != null && darkText) {
                    return palette.darkMutedSwatch?.rgb
                }
                if (palette.darkMutedSwatch != null && !darkText) {
                    return palette.darkMutedSwatch?.rgb
                }
                if (palette.darkVibrantSwatch != null && darkText) {
                    return palette.darkVibrantSwatch?.rgb
                }
                if (palette.darkVibrantSwatch != null && !darkText) {
                    return palette.darkVibrantSwatch?.rgb
                }
                // Collections.max throws on an empty list, hence the isEmpty check.
                if (!palette.swatches.isEmpty())
                    return Collections.max(palette.swatches, SwatchComparator.instance).rgb
            }
            return null
        }

        /**
         * Formats as eight uppercase hex digits in AARRGGBB order, so opaque 0xFF336699 gives
         * "FF336699".
         */
        fun getHexCode(@ColorInt color: Int): String? {
            return java.lang.String.format(
                Locale.getDefault(), "%02X%02X%02X%02X",
                Color.alpha(color),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
        }
    }
}
