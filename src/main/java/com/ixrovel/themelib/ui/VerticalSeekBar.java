/*
 * Reuses the horizontal seek bar by giving the superclass swapped sizes. Measuring and size
 * changes are passed in as height-for-width, so the superclass works in a frame whose width is the
 * view's height. onDraw rotates the canvas back into the view, and touches are turned into
 * progress directly from the Y position.
 */
package com.ixrovel.themelib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar laid out and drawn bottom-to-top: the bottom is 0 and the top is the maximum.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width and height are passed swapped, so the superclass lays its track out along the
        // view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with swapped specs, then swaps the measured result back so the view takes its
        // tall shape.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 and translating by -height maps the superclass x = 0 to the view's
        // bottom and x = height to its top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size handling after every change, so the superclass lays itself out
        // again in its rotated frame.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height > 0) {
                    // Example: with max 100 and height 400, a touch at y = 100 gives 100 - 25 =
                    // 75. A y above or below the view gives a value outside 0..max, which
                    // setProgress clamps.
                    setProgress(getMax() - (int) (getMax() * event.getY() / height));
                }
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the move and up events of the gesture.
        return true;
    }
}
