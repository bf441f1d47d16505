/*
 * Holds a ViewPager2 root and a pager field of the same type, each set once in the private
 * constructor; getRoot returns the root with its concrete ViewPager2 type rather than as a plain
 * View.
 */
package com.ixrovel.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class GameTupleAutoSwipeLayoutBinding implements ViewBinding {
  @NonNull
  public final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 pager;

  private GameTupleAutoSwipeLayoutBinding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

}
