/*
 * An ImageView that rebuilds a rounded-rectangle path sized to the view's current width and height
 * on every draw. It clips the canvas to that path and then lets ImageView draw the image inside
 * the clip, so anything beyond the rounded corners is cut away.
 */
package com.ixrovel.mytube.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundRectCornerImageView extends ImageView {
    /**
     * Corner radius in canvas units, used as both the x and y radius of the clip path.
     */
    private float cornerRadius = 18.0f;
    private Path path;
    private RectF rect;


    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }


    /**
     * Clips the drawing to a rectangle with rounded corners.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
