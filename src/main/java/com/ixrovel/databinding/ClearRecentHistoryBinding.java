/*
 * Holds a RelativeLayout root and two Buttons in final fields, returning the root from getRoot.
 * Only this class can construct it.
 */
package com.ixrovel.databinding;

import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClearRecentHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final Button buttonOne;

  @NonNull
  public final Button buttonTwo;

  /**
   * The buttons are stored as passed. buttonOne and buttonTwo share a type, so swapping the
   * arguments would still compile.
   */
  private ClearRecentHistoryBinding(@NonNull RelativeLayout rootLayout, @NonNull Button buttonOne,
      @NonNull Button buttonTwo) {
    this.rootLayout = rootLayout;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
