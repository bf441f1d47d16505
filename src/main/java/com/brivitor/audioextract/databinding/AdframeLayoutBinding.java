/*
 * Holds final references to a ConstraintLayout root and the FrameLayout inside it that is named as
 * an ad container. getRoot returns the ConstraintLayout, and only code in this class can construct
 * it.
 */
package com.brivitor.audioextract.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AdframeLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout adContainer;

  private AdframeLayoutBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout adContainer) {
    this.rootLayout = rootLayout;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
