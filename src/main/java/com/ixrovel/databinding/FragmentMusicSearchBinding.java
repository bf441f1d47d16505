/*
 * Holds a RelativeLayout root with a RecyclerView named resultsList and a TextView named
 * emptyText; the private constructor stores all three, and getRoot returns the root.
 */
package com.ixrovel.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentMusicSearchBinding implements ViewBinding {
    
    public final RelativeLayout rootLayout;

    public final RecyclerView resultsList;

    public final TextView emptyText;

    private FragmentMusicSearchBinding(@NonNull RelativeLayout rootView,
            @NonNull RecyclerView resultsList, @NonNull TextView emptyText) {
        this.rootLayout = rootView;
        this.resultsList = resultsList;
        this.emptyText = emptyText;
    }

    /**
     * Returns the view stored as rootLayout, the same object on every call.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
