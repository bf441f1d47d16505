/*
 * Watches downward list scrolling and asks a callback for the next page when only a few items
 * remain below the visible ones. Three fields form a small state machine. The loading flag blocks
 * new requests until the list's total item count grows past previousTotal. That growth also
 * advances currentPage. Upward scrolling and scroll-state changes are ignored. The two reset
 * methods put the counters back so paging can restart from the first page or from a chosen page.
 */
package com.ixrovel.themelib.ui;

import android.widget.AbsListView;

public class EndlessScrollListenerGeneric extends DetectListViewUpOrDownScroll {


    public interface EndlessScrollListenerCallback {
        void fetchNextPageData(int nextPageNumber);
    }

    protected final EndlessScrollListenerCallback endlessScrollListenerCallback;
    private final int visibleItemThresholdForNextCall;
    /**
     * Starts true, so the first down-scroll with any items records that total and moves
     * currentPage from 0 to 1 before any request is made.
     */
    private boolean loading = true;
    private int previousTotal = 0;
    private int currentPage = 0;

    public EndlessScrollListenerGeneric(EndlessScrollListenerCallback endlessScrollListenerCallback,
                                        int visibleItemThresholdForNextCall) {
        this.endlessScrollListenerCallback = endlessScrollListenerCallback;
        this.visibleItemThresholdForNextCall = visibleItemThresholdForNextCall;
    }


    @Override
    public void onDownScrolling(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
        }
        // Requests when the items left below the viewport fit within the threshold; with total 50,
        // visible 10 and threshold 5, first item 35 gives 40 <= 40 and fires for the next page.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleItemThresholdForNextCall)) {
            endlessScrollListenerCallback.fetchNextPageData(currentPage + 1);
            loading = true;
        }
    }


    @Override
    public void onUpScrolling(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    public void resetEndlessScrollListener() {
        loading = true;
        currentPage = 0;
        previousTotal = 0;
    }


    public void resetEndlessScrollListener(int page, int visibleItemThresholdForNextCall) {
        loading = true;
        currentPage = page - 1;
        // Estimates items already loaded as pages before the given one times the threshold; page 3
        // with threshold 5 gives currentPage 2 and previousTotal 10.
        previousTotal = currentPage * visibleItemThresholdForNextCall;
    }

}
