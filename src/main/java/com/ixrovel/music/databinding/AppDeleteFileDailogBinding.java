/*
 * Holds a RelativeLayout root and an inner RelativeLayout, and returns the outer one from getRoot.
 */
package com.ixrovel.music.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AppDeleteFileDailogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Only assigns the two layouts, with no lookup or null check.
   */
  private AppDeleteFileDailogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
