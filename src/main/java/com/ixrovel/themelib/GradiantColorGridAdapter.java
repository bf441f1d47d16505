/*
 * A grid adapter that turns each {start, end} pair of colour strings into a tile with a diagonal
 * gradient. getView reuses the recycled view when there is one, parses both strings of the pair,
 * and falls back to grey for any string that fails to parse.
 */
package com.ixrovel.themelib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Tiles of the gradient themes: each tile shows its start-to-end colour gradient
 * (ThemeUtils.gradientColor, one {start, end} pair per theme).
 */
public class GradiantColorGridAdapter extends BaseAdapter {

    private final Activity activity;
    private final String[][] gradientColors;

    public GradiantColorGridAdapter(Activity activity, String[][] gradientColors) {
        this.activity = activity;
        this.gradientColors = gradientColors;
    }

    @Override
    public int getCount() {
        // A null array shows an empty grid instead of throwing.
        return gradientColors == null ? 0 : gradientColors.length;
    }

    @Override
    public Object getItem(int position) {
        return gradientColors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when the grid hands one over; otherwise it inflates a new tile.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.gr_color_grid_item, parent, false);
        View tile = view.findViewById(R.id.gradientTile);
        int[] colors = new int[2];
        for (int i = 0; i < 2; i++) {
            try {
                // A malformed colour string, or a pair with fewer than two entries, throws a
                // RuntimeException and that end becomes grey. Example: {"#FF0000", "x"} gives a
                // red-to-grey tile.
                colors[i] = Color.parseColor(gradientColors[position][i]);
            } catch (RuntimeException e) {
                colors[i] = Color.GRAY;
            }
        }
        // TL_BR puts the first colour at the top-left and the second at the bottom-right.
        tile.setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors));
        return view;
    }
}
