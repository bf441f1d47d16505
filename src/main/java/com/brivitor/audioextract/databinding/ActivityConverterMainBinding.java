/*
 * Holds typed, final references to a converter screen's root LinearLayout and its Toolbar. getRoot
 * returns the root layout, and the private constructor means instances come only from inside this
 * class.
 */
package com.brivitor.audioextract.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ActivityConverterMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityConverterMainBinding(@NonNull LinearLayout rootLayout,
      @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
