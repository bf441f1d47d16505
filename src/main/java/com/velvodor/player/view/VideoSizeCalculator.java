/*
 * Stores a video's width and height and checks them against a given size or for being positive;
 * Dimens holds no fields.
 */
package com.velvodor.player.view;

public class VideoSizeCalculator {

    public int videoWidth;
    public int videoHeight;
    public Dimens dimens = new Dimens();

    public boolean hasSize(int videoWidth, int videoHeight) {
        return this.videoWidth == videoWidth && this.videoHeight == videoHeight;
    }

    public boolean hasValidSize() {
        // Zero or negative, including the default 0 before setVideoSize, counts as invalid.
        return videoWidth > 0 && videoHeight > 0;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public static class Dimens {
    }

}
