/*
 * Draws an ImageView clipped to a rounded rectangle whose corner radius comes from the
 * corner_radius styleable attribute and defaults to 0, which gives square corners. The
 * constructors that receive attributes read the radius, and every constructor creates the reusable
 * path. On each draw the rectangle and path are rebuilt from the current size, the canvas is
 * clipped, and then ImageView draws the image inside that clip.
 */
package com.ixrovel.customthemelib.themepreferences.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrovel.themelib.R;

@SuppressLint({"AppCompatCustomView"})
public class RoundCornerImageView extends ImageView {
    // A radius in pixels; it is read on every draw, so a new value shows at the next redraw.
    public float cornerRadius;
    public RectF cornerRect;
    public Path cornerPath;

    public RoundCornerImageView(@NonNull Context context) {
        super(context);
        // With no attributes the radius stays 0 until it is assigned directly.
        cornerRadius = 0.0F;
        initPath();
    }

    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 0.0F;
        readCornerRadius(context, attrs);
        initPath();
    }

    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = 0.0F;
        readCornerRadius(context, attrs);
        initPath();
    }

    public final void initPath() {
        cornerPath = new Path();
    }

    public final void readCornerRadius(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled after reading, which the next two lines do.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // getDimension converts dp or sp units to pixels using display metrics; a missing
        // attribute yields 0.
        cornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0.0F);
        typedArray.recycle();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // Built from the current size, so resizing is handled; for example, a 200 by 100 view with
        // radius 16 clips to that box with 16-pixel corners.
        cornerRect = new RectF(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
        // Without the reset, each frame's rounded rectangle would be added to the previous ones.
        cornerPath.reset();
        cornerPath.addRoundRect(cornerRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must come before super.onDraw so image pixels outside the rounded shape are
        // never painted.
        canvas.clipPath(cornerPath);
        super.onDraw(canvas);
    }
}
