/*
 * An ImageView that clips its drawing to a rectangle covering the whole view, with fixed 30-pixel
 * rounded corners.
 */
package org.ixrovel.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectCornerImageView extends ImageView {

    private Path path;
    private RectF rect;
    /**
     * The radius is in canvas pixels and is not scaled by screen density, so the corners look
     * smaller on denser screens.
     */
    private float radius = 30;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip rectangle is rebuilt on every draw so that it follows the view's current size.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
