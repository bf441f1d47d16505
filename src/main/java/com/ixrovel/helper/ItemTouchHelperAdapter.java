/*
 * Callback contract for moving an item from one position to another and dismissing an item at a
 * position.
 */
package com.ixrovel.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
