/*
 * Groups drag start and stop, click, removal and move callbacks, plus onClickListener, into one
 * listener type.
 */
package com.ixrovel.intrface;

import com.ixrovel.helper.OnStartDragListener;

public interface RecyclerItemListener extends OnStartDragListener, RecyclerItemClickListener , RecyclerItemRemoveListener, RecyclerItemDragListener {
    public void onClickListener(int position);
}
