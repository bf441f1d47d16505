// Stand-in for RealtimeBlurView (com.github.mmin18.widget): a View that covers what lies behind it with its overlay colour (no real blur; the radius is kept only).
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private int overlayColor = 0xAAFFFFFF;
    private float blurRadius = 10f;

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only a #-hex overlay colour is read from XML here, whereas the library also reads
            // blur radius and downsample factor and accepts colour resources.
            String color = attrs.getAttributeValue(APP_NS, "realtimeOverlayColor");
            if (color != null && color.startsWith("#")) {
                try {
                    overlayColor = Color.parseColor(color);
                } catch (IllegalArgumentException ignored) {
                    // keep the default
                }
            }
        }
    }

    public void setOverlayColor(int color) {
        if (overlayColor != color) {
            overlayColor = color;
            invalidate();
        }
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
