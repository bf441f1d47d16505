package com.example.game_lib;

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

@SuppressLint({})
public class RoundCornerImageView extends ImageView {

    // Radius in pixels, read from corner_radius; 0 leaves the corners square.
    public float cornerRadius = 0;
    public Path clipPath;
    public RectF bounds;

    /**
     * Constructor for RoundCornerImageView.
     *
     * @param context The context in which the view is running.
     */
    public RoundCornerImageView(@NonNull Context context) {
        // No attributes are read here, so cornerRadius stays 0 and nothing is rounded.
        super(context);
        initPath();
    }

    /**
     * Constructor for RoundCornerImageView.
     *
     * @param context The context in which the view is running.
     * @param attrs   The attributes of the view.
     */
    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs);
        initPath();
    }

    /**
     * Constructor for RoundCornerImageView.
     *
     * @param context  The context in which the view is running.
     * @param attrs    The attributes of the view.
     * @param defStyle The default style resource ID for the view.
     */
    public RoundCornerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(context, attrs);
        initPath();
    }

    /**
     * Initializes the path for clipping the view's content.
     */
    public final void initPath() {
        clipPath = new Path();
    }

    /**
     * Reads the styled attributes from the XML layout.
     *
     * @param context The context in which the view is running.
     * @param attrs   The attributes of the view.
     */
    public final void readStyledAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        // getDimension converts dp or sp to pixels; a missing attribute gives 0.
        cornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_corner_radius, 0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds and path are rebuilt on every draw so the clip follows the current size after
        // layout or a resize.
        bounds = new RectF(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image is drawn with square corners.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
