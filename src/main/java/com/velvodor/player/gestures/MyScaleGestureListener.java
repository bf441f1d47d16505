/*
 * Forwards pinch-scale begin and update events from a ScaleGestureDetector to a ScaleListener. At
 * the start of a pinch it also logs the scale factor together with the width and height that the
 * owner stores in the public fields.
 */
package com.velvodor.player.gestures;

import android.util.Log;
import android.view.ScaleGestureDetector;

import com.velvodor.player.play.ScaleListener;

public class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
  public ScaleListener scaleListener;

  public int width, height;

  public MyScaleGestureListener(ScaleListener scaleListener) {
    this.scaleListener = scaleListener;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    scaleListener.onScale(detector);

    // Returning true marks the event as handled, so the detector measures the next scale factor
    // from this point instead of accumulating movement.
    return true;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    scaleListener.onScaleBegin(detector);
    Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    // Nothing to do when the gesture ends
  }
}
