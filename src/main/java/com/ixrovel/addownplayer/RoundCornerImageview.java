/*
 * Clips the view's drawing to a rounded rectangle the size of the view, and rebuilds the clip path
 * on every draw so it follows size changes.
 */
package com.ixrovel.addownplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageview extends ImageView {

    private RectF bounds;
    private Path path;

    public RoundCornerImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds = new RectF(0, 0, getWidth(), getHeight());
        // Corner radius is half the width, computed with integer division
        float radius = getWidth() / 2;
        path.reset();
        path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Clipping must happen before super.onDraw so image pixels outside the rounded shape are
        // not painted; a 100 by 100 view gets radius 50 and so becomes a circle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
