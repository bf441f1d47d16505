/*
 * Widens a view's touch area by 600 pixels on each side of its hit rect and gives it to the parent
 * as a touch delegate; a 48x48 rect at (100,100) becomes (-500,-500) to (748,748). A parent that
 * is not a View gets nothing.
 */
package com.ixrovel.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

class TouchDelegateRunnable implements Runnable {

    public final View view;

    public TouchDelegateRunnable(View view) {
        this.view = view;
    }

    public void run() {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        bounds.top -= 600;
        bounds.bottom += 600;
        bounds.left -= 600;
        bounds.right += 600;

        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

        if (View.class.isInstance(view.getParent())) {
            ((View)view.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
