package com.ixrovel.themelib.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * List scroll listener that tells the direction: each scroll is reported as onDownScrolling (the
 * list moves towards its end) or onUpScrolling (towards its start), judged from the first
 * visible item and its top offset.
 */
public abstract class DetectListViewUpOrDownScroll implements AbsListView.OnScrollListener {

    private int lastFirstVisibleItem = 0;
    private int lastTop = 0;

    public abstract void onDownScrolling(int firstVisibleItem, int visibleItemCount, int totalItemCount);

    public abstract void onUpScrolling(int firstVisibleItem, int visibleItemCount, int totalItemCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        boolean down = firstVisibleItem > lastFirstVisibleItem
                || (firstVisibleItem == lastFirstVisibleItem && top < lastTop);
        boolean up = firstVisibleItem < lastFirstVisibleItem
                || (firstVisibleItem == lastFirstVisibleItem && top > lastTop);
        lastFirstVisibleItem = firstVisibleItem;
        lastTop = top;
        if (down) {
            onDownScrolling(firstVisibleItem, visibleItemCount, totalItemCount);
        } else if (up) {
            onUpScrolling(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
