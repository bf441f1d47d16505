package com.ixrovel.databinding;

import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * this class can be used to get properties from your binding class.
 */
public final class SongsListScreenBinding implements ViewBinding {
  /**
   * The LinearLayout root and its ListView are final and set once by the private constructor.
   * getRoot always returns that root.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListView songList;

  private SongsListScreenBinding(@NonNull LinearLayout rootView, @NonNull ListView songList) {
    this.rootView = rootView;
    this.songList = songList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
