/*
 * Turns every touch on this view into input for a ScaleGestureDetector. The detector's begin and
 * scale callbacks are forwarded to the ScaleListener set through setScaleEntsListener, if one is
 * set.
 */
package com.velvodor.player.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velvodor.player.play.ScaleListener;

/**
 * The touch area of a player controller: pinch gestures go to the scale listener; the view's
 * OnTouchListener (set by the controller) receives every touch.
 */
public class GestureControllerCustomView extends View {
    private IJkPlayerEventsListener fensterEventsListener;
    private MediaControllerListener mediaEventsListener;
    private ScaleListener scaleListener;
    private final ScaleGestureDetector scaleDetector;

    public GestureControllerCustomView(Context context) {
        this(context, null);
    }

    public GestureControllerCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The anonymous listener reads scaleListener at call time, so a listener set after
        // construction still gets events.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (scaleListener != null) scaleListener.onScaleBegin(detector);
                // Returning true from onScaleBegin lets the detector go on reporting this pinch.
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleListener != null) scaleListener.onScale(detector);
                // Returning true from onScale resets the detector's base, so each scale factor is
                // relative to the previous event.
                return true;
            }
        });
    }

    public void setFensterEventsListener(IJkPlayerEventsListener listener) {
        this.fensterEventsListener = listener;
    }

    public void setMediaEventsListener(MediaControllerListener listener) {
        this.mediaEventsListener = listener;
    }

    public void setScaleEntsListener(ScaleListener listener) {
        this.scaleListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }
}
