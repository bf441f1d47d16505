/*
 * Contract for blurring a bitmap by a given radius and returning the result.
 */
package com.ixrovel.utils;

import android.graphics.Bitmap;

interface BlurProcess {

    Bitmap blur(Bitmap original, float radius);

}
