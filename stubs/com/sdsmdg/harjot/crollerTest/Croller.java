// Stand-in for the Croller knob library (com.sdsmdg.harjot.crollerTest): a round knob View; dragging around its centre sets progress 0..max, drawn as an arc over a back circle with a centre disc and label.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Only max and a literal label are read from XML here; the real library's other knob attributes,
 * such as its circle colours, are not read, so the defaults in the fields below hold.
 */
public class Croller extends View {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    /** The arc starts at the bottom-left and sweeps 300 degrees clockwise. */
    private static final float START_ANGLE = 120f;
    private static final float SWEEP_ANGLE = 300f;

    /** True while a finger is on the knob. */
    public boolean isTouched;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private OnCrollerChangeListener listener;
    private int progress;
    private int max = 100;
    private String label = "";
    private int backCircleColor = Color.parseColor("#555555");
    private int mainCircleColor = Color.parseColor("#A7A7A7");
    private int centerCircleColor = Color.parseColor("#555555");
    private final int progressColor = Color.parseColor("#FFA036");

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Croller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            max = Math.max(1, attrs.getAttributeIntValue(APP_NS, "max", max));
            String text = attrs.getAttributeValue(APP_NS, "label");
            // A label given as a resource reference (starting with "@") is dropped and no label is
            // drawn, whereas the real view reads it through its styled attributes and so resolves
            // the resource.
            if (text != null && !text.startsWith("@")) {
                label = text;
            }
        }
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Clamps to 0..max; the listener hears only real changes. */
    public void setProgress(int value) {
        int clamped = Math.min(max, Math.max(0, value));
        if (clamped == progress) {
            return;
        }
        progress = clamped;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress);
        }
    }

    public void setBackCircleColor(int color) {
        backCircleColor = color;
        invalidate();
    }

    public void setMainCircleColor(int color) {
        mainCircleColor = color;
        invalidate();
    }

    public void setCenterCircleColor(int color) {
        centerCircleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        if (radius <= 0) {
            return;
        }
        float stroke = radius * 0.12f;
        arcBounds.set(cx - radius + stroke, cy - radius + stroke, cx + radius - stroke, cy + radius - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(backCircleColor);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(progressColor);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress / max, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mainCircleColor);
        canvas.drawCircle(cx, cy, radius * 0.7f, paint);
        paint.setColor(centerCircleColor);
        canvas.drawCircle(cx, cy, radius * 0.55f, paint);

        if (!label.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius * 0.25f);
            canvas.drawText(label, cx, cy + radius * 0.95f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgressFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgressFromTouch(event.getX(), event.getY());
                isTouched = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Maps the finger's angle around the centre onto the 300-degree arc; the gap at the bottom snaps to the nearer end. */
    private void setProgressFromTouch(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP_ANGLE) {
            fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        setProgress((int) Math.round(fromStart / SWEEP_ANGLE * max));
    }
}
