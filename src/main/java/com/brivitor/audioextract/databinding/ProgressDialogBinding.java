/*
 * Holds final references to a progress dialog's root LinearLayout, its ProgressBar and its message
 * TextView. getRoot returns the root layout, and the private constructor keeps creation within
 * this class.
 */
package com.brivitor.audioextract.databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  private ProgressDialogBinding(@NonNull LinearLayout rootLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView messageText) {
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
