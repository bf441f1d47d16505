package com.ixrovel.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reorders the rows of an editable playlist. Rows move up and down only; a drag is started by the
 * screen (ItemTouchHelper.startDrag from the row's handle), not by a long press, and rows are not
 * swiped away. Each step of a drag is reported to the listener as adapter positions.
 */
public class EditItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface Listener {
        void onItemMove(int fromPosition, int toPosition);
    }

    private final Listener listener;

    public EditItemTouchHelperCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Headers and ads have other view types; a song row only trades places with a song row.
        if (source.getItemViewType() != target.getItemViewType() || listener == null) {
            return false;
        }
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
