/*
 * Holds final references to a root LinearLayout, its contentLayout and a RoundCornerImageView, all
 * fixed once by the private constructor.
 */
package com.example.game_lib.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.example.game_lib.RoundCornerImageView;

public final class DialogItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RoundCornerImageView roundImage;

  private DialogItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull RoundCornerImageView roundImage) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.roundImage = roundImage;
  }

  /**
   * Returns the root typed as LinearLayout, which saves callers a cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
