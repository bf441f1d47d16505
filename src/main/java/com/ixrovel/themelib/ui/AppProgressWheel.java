/*
 * Draws a ring in the largest centred square inside the padding, with an optional rim under a 270°
 * bar. Spinning is driven by time, not by frames. Each onDraw adds spinSpeed × elapsed ms / 1000
 * degrees to the angle and asks for another frame. So the animation keeps running only while
 * spinning is true and the view is being drawn. spin() and stopSpinning() only flip that state and
 * reset the clock or the angle.
 */
package com.ixrovel.themelib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ixrovel.themelib.R;

/**
 * Indeterminate progress wheel: an arc that turns round a faint rim while spinning. Colours and
 * widths come from the NNAcresProgressWheel attributes (matProg_barColor, matProg_barWidth,
 * matProg_rimColor, matProg_rimWidth, matProg_spinSpeed in turns per second,
 * matProg_progressIndeterminate to start spinning at once).
 */
public class AppProgressWheel extends View {

    /**
     * Sweep of the bar in degrees, leaving a 90° gap.
     */
    private static final float BAR_LENGTH = 270f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    /**
     * Degrees per second. The attribute is given in turns per second and is multiplied by 360 when
     * read.
     */
    private float spinSpeed = 230f;
    private boolean spinning;
    private float angle;
    private long lastFrame;

    public AppProgressWheel(Context context) {
        this(context, null);
    }

    public AppProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        int barColor = 0xAA000000;
        // This default has zero alpha, so onDraw skips the rim unless an attribute sets a visible
        // rim colour.
        int rimColor = 0x00FFFFFF;
        float barWidth = 4 * density;
        float rimWidth = 4 * density;
        boolean spinAtStart = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NNAcresProgressWheel);
            barColor = a.getColor(R.styleable.NNAcresProgressWheel_matProg_barColor, barColor);
            rimColor = a.getColor(R.styleable.NNAcresProgressWheel_matProg_rimColor, rimColor);
            barWidth = a.getDimension(R.styleable.NNAcresProgressWheel_matProg_barWidth, barWidth);
            rimWidth = a.getDimension(R.styleable.NNAcresProgressWheel_matProg_rimWidth, rimWidth);
            // The default is passed in turns (230 / 360) so that when the attribute is missing the
            // product gives back 230°/s. An attribute value of 1 gives 360°/s.
            spinSpeed = a.getFloat(R.styleable.NNAcresProgressWheel_matProg_spinSpeed, spinSpeed / 360f) * 360f;
            spinAtStart = a.getBoolean(R.styleable.NNAcresProgressWheel_matProg_progressIndeterminate, false);
            a.recycle();
        }
        setup(barPaint, barColor, barWidth);
        setup(rimPaint, rimColor, rimWidth);
        if (spinAtStart) {
            spin();
        }
    }

    private static void setup(Paint paint, int color, float width) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void spin() {
        spinning = true;
        // Resetting lastFrame means the time spent stopped is not added to the angle when spinning
        // starts again.
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        // With the angle back at 0, the next spin starts the bar at the top, because onDraw draws
        // from angle - 90.
        angle = 0;
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40dp. resolveSize uses an exact parent size as it is and caps the 40dp at an
        // at-most limit.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the wider stroke so that neither stroke is clipped at the
        // square's edge.
        float inset = Math.max(barPaint.getStrokeWidth(), rimPaint.getStrokeWidth()) / 2f;
        // Example: a 200×100 view with no padding gives side 100, left 50 and top 0, which centres
        // the square horizontally.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        bounds.set(left + inset, top + inset, left + side - inset, top + side - inset);
        if (Color.alpha(rimPaint.getColor()) > 0) {
            canvas.drawArc(bounds, 0, 360, false, rimPaint);
        }
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            // Example: at 230°/s, a 16 ms frame gap advances the angle 3.68°. The % 360 keeps the
            // angle below 360 however long the gap is.
            angle = (angle + spinSpeed * (now - lastFrame) / 1000f) % 360f;
            lastFrame = now;
            // The start angle is shifted by -90 because an angle of 0 is at three o'clock; the
            // shift puts angle 0 at the top.
            canvas.drawArc(bounds, angle - 90, BAR_LENGTH, false, barPaint);
            // Schedules the next frame only while spinning. After stopSpinning, its invalidate
            // draws one last frame without the bar and the loop ends.
            postInvalidateOnAnimation();
        }
    }
}
