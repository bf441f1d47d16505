/*
 * Binds a list of subtitle items to radio-button rows, one per item, and keeps a single row
 * checked. A tap stores the position in selectedPosition, redraws the previously checked row so it
 * unchecks, and reports the position to the listener.
 */
package com.velvodor.player.subtitle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.velvodor.player.R;
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem;

import java.util.List;

public class SubtitleRecyclerViewAdapter extends RecyclerView.Adapter<SubtitleRecyclerViewAdapter.ViewHolder> {

    /**
     * Used as given, so its order defines the positions reported to the listener.
     */
    public final List<OpenSubtitleItem> items;
    public final OnListItemInteractionListener listener;
    public int selectedPosition = -1;

    public interface OnListItemInteractionListener
    {
        void onItemSelected(int index);
    }

    public SubtitleRecyclerViewAdapter(List<OpenSubtitleItem> items,OnListItemInteractionListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_subtitleitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.radioButton.setText(items.get(position).getSubFileName());
        // Rows are recycled, so the checked state is reset on every bind instead of carrying over
        // from the item the row showed before.
        holder.radioButton.setChecked(selectedPosition == position);
        holder.radioButton.setOnClickListener(v -> {

            // With no listener, a tap does not update selectedPosition, so later binds will not
            // keep the row checked.
            if (null != listener)
            {
                // Refresh the previously selected row, then report the new selection.
                if (selectedPosition != position && selectedPosition != -1)

                {
                    notifyItemChanged(selectedPosition);
                }

                selectedPosition = position;
                listener.onItemSelected(position);

            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final RadioButton radioButton;

        public ViewHolder(View view) {
            super(view);
            // The root of the inflated row layout must itself be a RadioButton, or this cast
            // throws ClassCastException.
            radioButton = (RadioButton) view;

        }

    }
}
