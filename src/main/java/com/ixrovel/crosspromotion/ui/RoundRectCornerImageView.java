/*
 * Clips an ImageView's content to a rounded rectangle covering the whole view. Each onDraw
 * rebuilds the outline from the current width and height, clips the canvas to it, and then lets
 * ImageView paint the image inside that clip.
 */
package com.ixrovel.crosspromotion.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint({"AppCompatCustomView"})
public class RoundRectCornerImageView extends ImageView {
    private Path path;
    private RectF rect;
    // Corner radius in canvas pixels, used for both x and y. No code here changes it after
    // construction.
    private float radius = 8.0f;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Drop the outline of the previous draw so the clip follows the current size
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must come before super.onDraw so the image is painted only inside the rounded
        // outline. Calling it afterwards would leave the corners square.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
