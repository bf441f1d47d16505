/*
 * Wraps a single-TextView item layout: both rootView and titleText are TextViews, getRoot returns
 * rootView, and only this class can construct it.
 */
package com.brivitor.audioextract.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSimpleTextviewBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView titleText;

  private ItemSimpleTextviewBinding(@NonNull TextView rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
