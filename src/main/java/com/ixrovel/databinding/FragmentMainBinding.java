/*
 * Holds the two views of a layout whose root is a FrameLayout containing a ViewPager2, and exposes
 * that root through getRoot for ViewBinding.
 */
package com.ixrovel.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class FragmentMainBinding implements ViewBinding {
    
    public final FrameLayout rootLayout;

    public final ViewPager2 viewPager;

    private FragmentMainBinding(@NonNull FrameLayout rootView,
            @NonNull ViewPager2 viewPager) {
        // rootView becomes rootLayout, the value getRoot returns.
        this.rootLayout = rootView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
