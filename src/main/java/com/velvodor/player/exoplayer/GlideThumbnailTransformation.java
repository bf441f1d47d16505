/*
 * Glide transformation that cuts one tile out of an image divided into a 7 by 7 grid, picking the
 * tile from a playback position at one tile per 5000 ms.
 */
package com.velvodor.player.exoplayer;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideThumbnailTransformation  extends BitmapTransformation {

    public int row;
    public int column;

    public GlideThumbnailTransformation(long position) {
        // Example: position 37000 ms gives index 7, so row 1 and column 0.
        long actualPosition = (int) position / 5000;
        row = (int) (actualPosition / 7);
        column = (int) (actualPosition % 7);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Column and row make the cache key, so each tile is cached apart from the other tiles cut
        // from the same image.
        messageDigest.update(ByteBuffer.allocate(8).putInt(column).putInt(row).array());
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool,@NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Tile size is one seventh of the source; a 700 by 700 image gives 100 by 100 tiles, and
        // row 1, column 0 starts at x 0, y 100.
        final int width = (int) (toTransform.getWidth() / 7);
        final int height = (int) (toTransform.getHeight() / 7);

        return Bitmap.createBitmap(toTransform, column * width, row * height, width, height);
    }

    public final int getColumn() {
        return column;
    }

    public final int getRow() {
        return row;
    }

    @Override public boolean equals(Object object) {
        if (!(object instanceof GlideThumbnailTransformation)) {
            return false;
        }

        GlideThumbnailTransformation transformation = (GlideThumbnailTransformation) object;

        return transformation.getColumn() == column && transformation.getRow() == row;
    }

    @Override public int hashCode() {
        String stringRepresentation = String.valueOf(column) + String.valueOf(row);

        return stringRepresentation.hashCode();
    }
}
