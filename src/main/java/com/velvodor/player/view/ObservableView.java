/*
 * Lets a listener follow horizontal scrolling. For every scroll offset change it passes a flag
 * that tells a finger drag apart from motion with no finger down, such as a fling after release or
 * a scroll made from code. The flag comes from the latest touch event, which is handled before the
 * scroll it causes is reported.
 */
package com.velvodor.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll change to its CustomViewListener, telling
 * whether the user's finger was on the view at the time.
 */
public class ObservableView extends HorizontalScrollView {
    private CustomViewListener scrollViewListener;
    private boolean userTouching;

    public ObservableView(Context context) {
        super(context);
    }

    public ObservableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(CustomViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only DOWN and MOVE count as touching; UP or CANCEL clears the flag. So when a finger
        // lifts and a fling follows, its scroll changes report false.
        userTouching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes are handled only by the superclass.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt, userTouching);
        }
    }
}
