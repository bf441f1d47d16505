/*
 * Holds final references to a root ConstraintLayout, a plain ImageView named dialogImage and a
 * RoundCornerImageView, all set once by the private constructor.
 */
package com.example.game_lib.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.game_lib.RoundCornerImageView;

public final class LayoutRandomGameDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final RoundCornerImageView roundImage;

  private LayoutRandomGameDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogImage, @NonNull RoundCornerImageView roundImage) {
    this.rootView = rootView;
    this.dialogImage = dialogImage;
    this.roundImage = roundImage;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
