/*
 * Holds one RelativeLayout as the layout root and hands it back from getRoot. The private
 * constructor allows creation only inside this class.
 */
package com.ixrovel.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRedirectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  private ActivityRedirectBinding(@NonNull RelativeLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
