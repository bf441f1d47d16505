/*
 * Callback reporting that an item moved from one position to another.
 */
package com.ixrovel.intrface;

public interface RecyclerItemDragListener {
    void onItemMove(int fromPosition, int toPosition);
}
