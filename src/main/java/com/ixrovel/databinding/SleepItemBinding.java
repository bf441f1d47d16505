/*
 * Keeps a LinearLayout root, an ImageView and a TextView in public final fields and returns the
 * root from getRoot as ViewBinding requires.
 */
package com.ixrovel.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * This class can be used to get properties from your binding class.
 */
public final class SleepItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Private constructor, so instances can be created only from inside this class.
   */
  private SleepItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
