/*
 * A RecyclerView adapter that shows one swatch per hex colour string. Tapping a swatch stores its
 * position as selected and redraws every item, so only that swatch shows its check mark. The
 * position is then passed to the listener.
 */
package com.ixrovel.themelib;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swatches of the flat theme colours; tapping one marks it and reports its index.
 */
public class ThemeColorAdapter extends RecyclerView.Adapter<ThemeColorAdapter.ViewHolder> {

    private final Activity activity;
    private final ThemeColorListener listener;
    private final String[] colors;
    /**
     * -1 means no swatch is marked; the mark lives only in this adapter instance.
     */
    private int selected = -1;

    public ThemeColorAdapter(Activity activity, ThemeColorListener listener, String[] colors) {
        this.activity = activity;
        this.listener = listener;
        this.colors = colors;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.color_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // A malformed colour string shows as grey instead of throwing.
            holder.color.setBackgroundColor(Color.parseColor(colors[position]));
        } catch (IllegalArgumentException ignored) {
            holder.color.setBackgroundColor(Color.GRAY);
        }
        holder.check.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at click time, because the holder may have been rebound or its
            // item moved since binding. NO_POSITION means the holder is not bound to an item right
            // now, so the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selected = pos;
            // Redraws every item so the previously marked swatch loses its check.
            notifyDataSetChanged();
            // The listener may be null; the selection still changes.
            if (listener != null) {
                listener.onThemeColorSelected(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list.
        return colors == null ? 0 : colors.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View color;
        final View check;

        ViewHolder(View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.colorSwatch);
            check = itemView.findViewById(R.id.colorSelected);
        }
    }
}
