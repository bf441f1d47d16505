/*
 * Keeps a single ConstraintLayout root and returns it from getRoot. The private constructor means
 * only this class can build an instance.
 */
package com.ixrovel.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class BottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  private BottomSheetLayoutBinding(@NonNull ConstraintLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
