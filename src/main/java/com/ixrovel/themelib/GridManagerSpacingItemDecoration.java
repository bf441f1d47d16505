/*
 * Sets per-item offsets in a grid of spanCount columns and splits the spacing so every column
 * loses the same width. The column is the adapter position modulo spanCount. With includeEdge, the
 * outer left and right edges also get spacing, the first row gets top spacing and every item gets
 * bottom spacing; without it, only inner gaps get spacing.
 */
package com.ixrovel.themelib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridManagerSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private boolean includeEdge;
    private int spanCount;
    private int spacing;

    public GridManagerSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position

        int column = position % spanCount; // item column
        if (includeEdge) {
            // Example with 3 columns and spacing 30: the (left, right) offsets are (30, 10), (20,
            // 20) and (10, 30), so each item loses 40 and each inner gap is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Example with 3 columns and spacing 30: the (left, right) offsets are (0, 20), (10,
            // 10) and (20, 0), so each item loses 20 and each inner gap is 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

}
