/*
 * Wraps a CardView root together with a RelativeLayout reference named playlistLayout; getRoot
 * returns the card, and both final fields are set only through the private constructor.
 */
package com.ixrovel.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class CreatePlaylistCardBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RelativeLayout playlistLayout;

  private CreatePlaylistCardBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout playlistLayout) {
    this.rootView = rootView;
    this.playlistLayout = playlistLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
