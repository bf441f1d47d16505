/*
 * Holds only a RelativeLayout root with no child views bound, and returns it through getRoot with
 * the return type narrowed from View.
 */
package com.zenlalin.unmix_media.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NoDataBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  private NoDataBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
