/*
 * Callback pair for the start of a scale gesture and each scale step.
 */
package com.velvodor.player.play;

import android.view.ScaleGestureDetector;

public interface ScaleListener {

    void onScaleBegin(ScaleGestureDetector detector);

    void onScale(ScaleGestureDetector detector);
}
