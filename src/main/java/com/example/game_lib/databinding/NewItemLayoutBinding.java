/*
 * Holds final references to a root ConstraintLayout, a RoundCornerImageView image and a TextView
 * title, set once through the private constructor.
 */
package com.example.game_lib.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.game_lib.RoundCornerImageView;

public final class NewItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundCornerImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  private NewItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundCornerImageView itemImage, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
  }

  /**
   * Returns the root as ConstraintLayout, where ViewBinding itself only promises a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
