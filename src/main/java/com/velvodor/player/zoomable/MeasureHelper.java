package com.velvodor.player.zoomable;

/**
 * Keeps the aspect-ratio mode a video view measures itself with.
 */
public class MeasureHelper {
    private int aspectRatio;

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
