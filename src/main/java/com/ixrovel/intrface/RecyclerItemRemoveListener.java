package com.ixrovel.intrface;

/**
 * Dismiss callback with the same signature as ItemTouchHelperAdapter.onItemDismiss.
 */
public interface RecyclerItemRemoveListener {
    /**
     * Called when an item has been dismissed.
     *
     * @param position The position of the item dismissed.
     */
    public void onItemDismiss(int position);
}
