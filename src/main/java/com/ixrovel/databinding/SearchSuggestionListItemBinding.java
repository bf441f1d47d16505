/*
 * Holds a LinearLayout root together with an ImageView and a TextView in public final fields, and
 * returns that root from getRoot to meet the ViewBinding contract.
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
public final class SearchSuggestionListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * Private, so instances can be built only from inside this class.
   */
  private SearchSuggestionListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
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
