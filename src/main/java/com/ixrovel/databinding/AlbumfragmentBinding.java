/*
 * Holds the fragment's RelativeLayout root, a RecyclerView and a ProgressBar in final fields.
 * getRoot returns the root, and only this class's private constructor can create an instance.
 */
package com.ixrovel.databinding;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class AlbumfragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The two child views are stored exactly as given, without lookup or checks.
   */
  private AlbumfragmentBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }
}
