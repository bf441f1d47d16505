/*
 * Holds a LinearLayout root with an ImageView field and a TextView field, set once in the
 * constructor, and returns that root from getRoot for the ViewBinding contract.
 */
package com.ixrovel.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * this class can be used to get properties from your binding class.
 */
public final class TopCountryItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView nameText;

  /**
   * Private, so only code inside this class can create an instance.
   */
  private TopCountryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView flagImage,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.flagImage = flagImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
