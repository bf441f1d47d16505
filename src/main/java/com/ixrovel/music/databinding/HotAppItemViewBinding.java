/*
 * Holds the root LinearLayout of an item layout together with its image and name views; the only
 * constructor is private, so instances can be made only inside this class.
 */
package com.ixrovel.music.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HotAppItemViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dataimage;

  @NonNull
  public final TextView dataname;

  private HotAppItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView dataimage,
      @NonNull TextView dataname) {
    this.rootView = rootView;
    this.dataimage = dataimage;
    this.dataname = dataname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
