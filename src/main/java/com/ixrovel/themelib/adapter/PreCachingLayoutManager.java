/*
 * A LinearLayoutManager that lays out items beyond the visible area, so they are ready before
 * scrolling reaches them. It also widens the rectangle it scrolls into view for a requested child.
 * The extra space is the explicit value if one above zero is set; otherwise it is one screen
 * length along the orientation, recomputed whenever the orientation changes.
 */
package com.ixrovel.themelib.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PreCachingLayoutManager extends LinearLayoutManager {
    /**
     * Used only when no context is available to measure the screen.
     */
    private int defaultExtraLayoutSpace = 600;

    private int fixedVerticalHeight;

    private final Context context;
    /**
     * Zero or below, such as the initial -1, means fall back to defaultExtraLayoutSpace.
     */
    private int extraLayoutSpace = -1;

    public PreCachingLayoutManager(Context context) {
        super(context);
        this.context = context;
        setDefaultExtraLayoutSpace(context, getOrientation());
    }

    public PreCachingLayoutManager(Context context, int extraLayoutSpace) {
        super(context);
        this.context = context;
        this.extraLayoutSpace = extraLayoutSpace;
        setDefaultExtraLayoutSpace(context, getOrientation());
    }

    public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
        setDefaultExtraLayoutSpace(context, orientation);
    }

    /**
     * The null check also covers a setOrientation call made before the context field is assigned.
     */
    private void setDefaultExtraLayoutSpace(Context context, int orientation) {
        if (context == null)
            return;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // For example, a vertical list on a 1080x2340 screen lays out an extra 2340 px.
        defaultExtraLayoutSpace = orientation == RecyclerView.HORIZONTAL ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return defaultExtraLayoutSpace;
    }

    public int getFixedVerticalHeight() {
        return fixedVerticalHeight;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        // Pads the requested rectangle on both sides so the scroll leaves that margin around the
        // child: top 100 and bottom 200 with a value of 50 become 50 and 250. Zero or below leaves
        // the rectangle unchanged.
        if (fixedVerticalHeight > 0) {
            rect.top = rect.top - fixedVerticalHeight;
            rect.bottom = rect.bottom + fixedVerticalHeight;
        }
        return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    public void setFixedVerticalHeight(int fixedVerticalHeight) {
        this.fixedVerticalHeight = fixedVerticalHeight;
    }

    @Override
    public void setOrientation(int orientation) {
        // The default is recomputed before super applies the new orientation.
        setDefaultExtraLayoutSpace(context, orientation);
        super.setOrientation(orientation);
    }
}
