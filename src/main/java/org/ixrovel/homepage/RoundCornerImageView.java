/*
 * An AppCompatImageView that clips its drawing to a rounded rectangle filling the view, with the
 * corner radius read once from the corner_radius attribute in the layout.
 */
package org.ixrovel.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.ixrovel.transistor.StyleableAttrs;

public class RoundCornerImageView extends AppCompatImageView {

    private Path path;
    private RectF rect;
    private float radius = 0f;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundCornerImageView);
        // The radius falls back to 0 when the attribute is absent, which leaves square corners,
        // and getDimension converts units such as dp into pixels.
        radius = typedArray.getDimension(StyleableAttrs.RoundCornerImageView_corner_radius, 0);
        // The TypedArray is recycled right after the read because it is a shared resource that
        // must be handed back.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
