/*
 * Connects RecyclerView touch gestures to an ItemTouchHelperAdapter. Long-press drag is always on,
 * and swipe is switched by a flag. Moves and swipes are passed to the adapter as adapter
 * positions. View holders that implement ItemTouchHelperViewHolder are told when they are selected
 * and cleared. During a swipe the row fades as it slides, and clearView restores full opacity.
 */
package com.ixrovel.helper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

	public final ItemTouchHelperAdapter adapter;

	public boolean swipeEnabled;

	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Boolean swipeEnabled) {
		this.adapter = adapter;
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	public boolean isLongPressDragEnabled() {

		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {

		return swipeEnabled;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Grid layouts allow dragging in all four directions and no swipe. Other layouts allow
		// vertical drag and horizontal swipe toward start or end.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			final int swipeFlags = 0;
			return makeMovementFlags(dragFlags, swipeFlags);
		} else {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
			return makeMovementFlags(dragFlags, swipeFlags);
		}
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// Refusing a move between different view types keeps, for example, a header from swapping
		// places with a normal row.
		if (source.getItemViewType() != target.getItemViewType()) {

			return false;
		}

		if (adapter == null) return false;

		// The boolean that onItemMove returns is ignored, so a move is reported as accepted
		// whenever an adapter is present.
		adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());

		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		adapter.onItemDismiss(viewHolder.getAdapterPosition());
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Selection is reported only when a drag or swipe begins. The matching release is reported
		// in clearView.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			if (viewHolder instanceof ItemTouchHelperViewHolder) {
				ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
				itemViewHolder.onItemSelect();
			}
		}

		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);

		// Undoes the fading that onChildDraw applies during a swipe, so a row that is recycled or
		// snaps back is not left translucent.
		viewHolder.itemView.setAlpha(1.0f);

		if (viewHolder instanceof ItemTouchHelperViewHolder) {
			ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
			itemViewHolder.onItemClear();
		}
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Opacity falls with horizontal distance. For example, width 400 and dX -100 give 1 -
			// 100/400 = 0.75.
			float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
			viewHolder.itemView.setAlpha(alpha);
			viewHolder.itemView.setTranslationX(dX);
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}
}
