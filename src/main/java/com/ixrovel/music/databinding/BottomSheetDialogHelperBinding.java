/*
 * Keeps a LinearLayout root together with the RecyclerView it contains, and returns that root from
 * getRoot.
 */
package com.ixrovel.music.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class BottomSheetDialogHelperBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only stores both views; the non-null fields rely on the caller.
   */
  private BottomSheetDialogHelperBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
