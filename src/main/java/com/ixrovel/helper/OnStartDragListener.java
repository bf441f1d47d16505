package com.ixrovel.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener for starting and stopping a drag of one row.
 */
public interface OnStartDragListener {

	/**
	 * Called when a view is requesting a start of a drag.
	 *
	 * @param viewHolder The holder of the view to drag.
	 */
	void onStartDrag(RecyclerView.ViewHolder viewHolder);

	void onStopDrag(RecyclerView.ViewHolder viewHolder);
}
