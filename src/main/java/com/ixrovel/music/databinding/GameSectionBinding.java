/*
 * Holds the root ConstraintLayout of a layout and returns it from getRoot; the final field is set
 * once, by the private constructor.
 */
package com.ixrovel.music.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class GameSectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  private GameSectionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
