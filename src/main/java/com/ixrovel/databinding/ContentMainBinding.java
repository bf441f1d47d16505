/*
 * Wraps a single ConstraintLayout root and returns it from getRoot; the only constructor is
 * private, so instances can be created only inside this class.
 */
package com.ixrovel.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  private ContentMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
