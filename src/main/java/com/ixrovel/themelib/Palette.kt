/*
 * Extracts a pair of theme colors from an image and delivers them to a callback as soon as the
 * object is built. Construction runs loadBitmap, which gets a bitmap either through Glide from the
 * Uri or from the ImageView's current drawable. From that bitmap it generates an androidx Palette
 * and passes getColor(primary) and getColor(secondary) to onReadyColors together with the image
 * view. The palette field is the shared state: each path generates only while it is still null.
 * getAverageColor, getDominantColor and getHexCode are standalone color helpers.
 */
package com.ixrovel.themelib

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.util.Collections
import java.util.Locale

/**
 * When imageViewArtUri is null, the colors come from imageView's drawable; the image parameter is
 * only forwarded to the callback.
 */
class Palette(
    val mContext: Activity,
    val imageView: ImageView,
    private val imageViewArtUri: Uri?,
    val mRequestOptions: RequestOptions,
    val onExtractColorFromBitmap: OnExtractColorFromBitmap?,
    val image: ImageView?
) {
    /**
     * Stays null until the first successful generation, after which no path regenerates it or
     * fires the callback again.
     */
    var palette: androidx.palette.graphics.Palette? = null

    init {
        try {
            // Any failure is swallowed, so a caller learns of success only through the callback;
            // with a Uri that callback arrives asynchronously after the constructor returns.
            loadBitmap()
        }
        catch (e: Exception){

        }
    }

    private fun loadBitmap()
    {try {

        if (imageViewArtUri != null) {
            // With thumbnail(0.1f), a tenth-size version can reach onResourceReady first; the
            // palette is then built from it, and the full image is ignored because palette is no
            // longer null.
            Glide.with(mContext).asBitmap().thumbnail(0.1f)
                .load(imageViewArtUri).apply(mRequestOptions)
                .into(object : SimpleTarget<Bitmap?>() {
                    @RequiresApi(Build.VERSION_CODES.KITKAT)
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        Log.d("hii_onExtract_plat","pallette errorDrawable $errorDrawable ")
                        // Only a BitmapDrawable, or one wrapped directly in an InsetDrawable,
                        // yields a bitmap; any other error drawable gives null and no colors are
                        // reported.
                        val bitmap = when (errorDrawable) {
                            is BitmapDrawable -> {
                                errorDrawable.bitmap
                            }
                            is InsetDrawable -> {
                                (errorDrawable.drawable as? BitmapDrawable)?.bitmap
                            }
                            else -> null
                        }
                        if (bitmap != null && palette==null) {
                            palette = androidx.palette.graphics.Palette.from(bitmap).generate()
                            Log.d("hii_onExtract_plat","success2 $onExtractColorFromBitmap")
                            // getColor never returns null, since it falls back to black, so these
                            // non-null assertions hold.
                            onExtractColorFromBitmap?.onReadyColors(getColor(palette,true)!!,getColor(palette,false)!!,image)
                        }
                        else
                            Log.d("hii_onExtract_plat","yaha  h ")


                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {


                        if (palette==null) {
                            palette = androidx.palette.graphics.Palette.from(resource).generate()
                            Log.d("hii_onExtract_plat","success1 $onExtractColorFromBitmap")
                            onExtractColorFromBitmap?.onReadyColors(getColor(palette,true)!!,getColor(palette,false)!!,image)
                        }
                    else Log.d("hii_onExtract_plat","pallette is null ")

                    }
                })
        } else {
            // A null drawable or a non-bitmap drawable ends in an exception that the outer catch
            // logs, so no callback fires on this path.
            val bitmap = (imageView?.drawable as BitmapDrawable?)?.bitmap
            if(palette==null) {
                palette = androidx.palette.graphics.Palette.from(bitmap!!).generate()
                Log.d("hii_onExtract_plat","success3 $onExtractColorFromBitmap")

                onExtractColorFromBitmap?.onReadyColors(getColor(palette,true)!!,getColor(palette,false)!!,image)
            }
        }
    }
    catch (e:Exception)
    {Log.d("hii_onExtract_plat","exception $e")
    }
    }
    /**
     * Returns the mean hue, saturation and value of sampled pixels. The step is a fortieth of each
     * side, at least 1: a 400-pixel width samples every 10th column, while a 30-pixel width gives
     * 0, which is raised to 1, so every column is sampled.
     */
    fun getAverageColor(image: Bitmap): Int {
        val sum = floatArrayOf(0f, 0f, 0f)
        var count = 0
        val width = image.getWidth()
        val height = image.getHeight()

        // sample the bitmap on a grid of about 40x40 points
        for (x in 0 until width step (width / 40).coerceAtLeast(1)) {
            for (y in 0 until height step (height / 40).coerceAtLeast(1)) {
                val pixel = image.getPixel(x, y)
                val pixelHSV = FloatArray(3)
                Color.colorToHSV(pixel,pixelHSV)
                val alpha = Color.alpha(pixel)
                // Keeps only nearly opaque pixels (alpha above 200) with saturation at least 0.1,
                // which drops greys, whites and blacks.
                if (alpha > 200 && pixelHSV[1] >= 0.1f) {  // skip transparent colors
                    sum[0] += pixelHSV[0]
                    sum[1] += pixelHSV[1]
                    sum[2] += pixelHSV[2]
                    count++

                }
            }
        }
        // This divides by the number of kept samples, so the hue, saturation and value are the
        // mean of the kept samples.
        val sumAlpha = count.coerceAtLeast(1).toFloat()

        sum[0] /= sumAlpha
        sum[1] /= sumAlpha
        sum[2] /= sumAlpha

        return Color.HSVToColor(floatArrayOf(sum[0], sum[1], sum[2]))
    }


     /**
      * Takes the most frequent value of each channel separately, so the result need not occur in
      * the image. Pixels (10,20,30), (10,99,99) and (50,20,99) give (10,20,99).
      */
     fun getDominantColor(bitmap: Bitmap?): Int {
         val width = bitmap!!.width
         val height = bitmap.height
         val pixels = IntArray(width * height)
         val copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, false)
         copiedBitmap.getPixels(pixels, 0, width, 0, 0, width, height)

         //Map rgb
         val rgbValues =
             java.util.ArrayList<HashMap<Int, Int>>()
         rgbValues.add(HashMap())
         rgbValues.add(HashMap())
         rgbValues.add(HashMap())

         //Pixel loop
         for (i in 0 until width * height) {
             val rgb = pixels[i]
             val r = Color.red(rgb)
             val g = Color.green(rgb)
             val b = Color.blue(rgb)
             // Counts one more occurrence of this channel value, starting at 1 for the first
             // occurrence.
             rgbValues[0][r] = if (rgbValues[0][r] == null) 1 else (rgbValues[0][r]?.plus(1) ?: 1)
             rgbValues[1][g] = if (rgbValues[1][g] == null) 1 else (rgbValues[1][g]?.plus(1) ?: 1)
             rgbValues[2][b] = if (rgbValues[2][b] == null) 1 else (rgbValues[2][b]?.plus(1) ?: 1)
         }
         val dominantRgb = IntArray(3)
         for (i in 0..2) {
             var max = 0
             var dominantColor: Int? = null
             for ((key, value) in rgbValues[i]) {
                 // The strict comparison keeps the first entry seen with the highest count, so on
                 // a tie the winner depends on HashMap iteration order.
                 if (value > max) {
                     max = value
                     dominantColor = key
                 }
             }
             // A zero-sized bitmap leaves every map empty, and the channel defaults to 0.
             dominantRgb[i] = dominantColor ?: 0
         }
         return Color.rgb(dominantRgb[0], dominantRgb[1], dominantRgb[2])
     }
    companion object {
        /**
         * Formats the color as eight uppercase hex digits in ARGB order without a leading '#';
         * opaque red 0xFFFF0000 gives "FFFF0000".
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

        /**
         * A primary request tries dark vibrant, then dark muted; a secondary request tries light
         * vibrant, then light muted. Either falls back to the swatch ranked highest by
         * SwatchComparator, then to black.
         */
        fun getColor(palette: androidx.palette.graphics.Palette?, isprimary :Boolean): Int? {
            var color: Int? = null
            if (palette != null) {
                color = if (palette.darkVibrantSwatch != null && isprimary)
                    palette.darkVibrantSwatch!!.rgb
                else if (palette.darkMutedSwatch != null && isprimary)
                    palette.darkMutedSwatch!!.rgb
                else if (palette.lightVibrantSwatch != null && !isprimary)
                    palette.lightVibrantSwatch!!.rgb
                else if (palette.lightMutedSwatch != null && !isprimary)
                    palette.lightMutedSwatch!!.rgb
                else
                    if (palette.swatches.isNotEmpty())
                        Collections.max(
                            palette.swatches, SwatchComparator.instance
                        )!!.rgb
                    else Color.parseColor("#000000")

            }
            // color is null only when palette is null, so a null palette also yields black.
            return color ?: Color.parseColor("#000000")
        }
    }

    }
