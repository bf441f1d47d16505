package com.ixrovel.themelib;

import android.widget.ImageView;

/**
 * Receives the colours taken from artwork (see Palette): the main colour, a second colour, and
 * the image view they were taken from, which may be null.
 */
public interface OnExtractColorFromBitmap {

    void onReadyColors(int color, int extraColor, ImageView iconBackground);
}
