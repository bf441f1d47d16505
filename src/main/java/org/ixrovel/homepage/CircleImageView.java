/*
 * An ImageView that clips its drawing to a rounded rectangle whose corner radius is half the
 * view's width, so a square view shows its image as a circle.
 */
package org.ixrovel.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private Path path;
    private RectF rect;
    private float radius = 30;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // This is integer division, so a width of 101 gives a radius of 50.0.
        radius = this.getWidth() / 2;
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
