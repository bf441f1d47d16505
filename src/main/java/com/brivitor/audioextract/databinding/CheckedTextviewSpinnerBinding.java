package com.brivitor.audioextract.databinding;

import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Spinner row whose root is a CheckedTextView; firstItem is kept as a separate reference of the
 * same type.
 */
public final class CheckedTextviewSpinnerBinding implements ViewBinding {
  @NonNull
  public final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView firstItem;

  private CheckedTextviewSpinnerBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView firstItem) {
    this.rootView = rootView;
    this.firstItem = firstItem;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }
}
