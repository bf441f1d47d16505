/*
 * Same shape as ScanningBinding: final references to a LinearLayout root, one TextView and one
 * ProgressBar, assigned once in a private constructor.
 */
package com.ixrovel.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScanningNosdcardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  private ScanningNosdcardBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.progressBar = progressBar;
  }

  /**
   * Returns rootView typed as LinearLayout, never messageText or progressBar.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
