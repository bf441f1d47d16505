/*
 * Binds a list of KeyValueModel rows to RecyclerView items inflated from key_value_item, writing
 * each model's key and value into two TextViews. Holder looks up those two views once for each
 * inflated row, and onBindViewHolder reuses them for whichever position is shown. A null list
 * counts as empty.
 */
package com.ixrovel.themelib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.themelib.KeyValueModel;
import com.ixrovel.themelib.R;

import java.util.List;

/**
 * Rows of a properties dialog (label and value), shown in a MaterialDialog list.
 */
public class KeyValueAdapter extends RecyclerView.Adapter<KeyValueAdapter.Holder> {

    private final List<KeyValueModel> items;

    public KeyValueAdapter(List<KeyValueModel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToParent false gives the row the parent's layout params,
        // while RecyclerView itself attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.key_value_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        KeyValueModel item = items.get(position);
        holder.key.setText(item.key);
        holder.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to call get on it.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView key;
        final TextView value;

        Holder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.key_text);
            value = itemView.findViewById(R.id.value_text);
        }
    }
}
