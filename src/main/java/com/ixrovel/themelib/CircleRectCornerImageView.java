/*
 * ImageView that clips all its drawing to a rounded rectangle matching its current size with a
 * 100-pixel corner radius; onDraw rebuilds the one Path each frame before the image is drawn.
 */
package com.ixrovel.themelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint({"AppCompatCustomView", "UseAppTint"})
public class CircleRectCornerImageView extends ImageView {
    private Path path;
    private RectF rect;
    // Corner radius in pixels; on a 200 by 200 view a radius of 100 makes the clip a full circle.
    private float radius = 100.0f;

    public CircleRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public CircleRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Rebuilt from getWidth and getHeight on each draw, so size changes are followed.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Clip only to the current bounds, not to every rectangle drawn before
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw confines the image drawing to the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
