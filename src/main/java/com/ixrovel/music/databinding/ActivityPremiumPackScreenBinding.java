/*
 * Holds a LinearLayout root and the FrameLayout inside it, and returns the root from getRoot.
 */
package com.ixrovel.music.databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPremiumPackScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Only assigns the two views, with no lookup or null check of its own.
   */
  private ActivityPremiumPackScreenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
