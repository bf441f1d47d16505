/*
 * Finds five views inside an inflated layout whose root is a RelativeLayout and keeps them in
 * public final fields. inflate builds the tree and passes it to bind. bind resolves each id in
 * order and either constructs the binding or throws at the first missing one. Two of the views use
 * types from outside the Android framework: a blur view and a rounded-corner image view.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.ixrovel.R;
import com.ixrovel.themelib.RoundRectCornerImageView;

/**
 * this class can be used to get properties from your binding class.
 */
public final class TrackListItemPlaylistBottomsheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Filled from the layout id disable_view, not from an id matching the field name.
   */
  @NonNull
  public final RealtimeBlurView blurOverlay;

  /**
   * Filled from the layout id item_layout.
   */
  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  /**
   * The lookup in bind is generic, so assigning the result here inserts a cast. A view of another
   * type under play_indicator would throw ClassCastException rather than return null.
   */
  @NonNull
  public final RoundRectCornerImageView playIndicator;

  /**
   * Private, so bind is the only caller. The argument order must stay in step with the call in
   * bind.
   */
  private TrackListItemPlaylistBottomsheetBinding(@NonNull RelativeLayout rootView,
      @NonNull RealtimeBlurView blurOverlay, @NonNull LinearLayout dataLayout,
      @NonNull TextView line1, @NonNull TextView line2,
      @NonNull RoundRectCornerImageView playIndicator) {
    this.rootView = rootView;
    this.blurOverlay = blurOverlay;
    this.dataLayout = dataLayout;
    this.line1 = line1;
    this.line2 = line2;
    this.playIndicator = playIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackListItemPlaylistBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's own root, which bind can
    // cast, and not parent.
    View root = inflater.inflate(R.layout.track_list_item_playlist_bottomsheet, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackListItemPlaylistBottomsheetBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still names the lookup that failed.
    int id;
    missingId: {
      // Lookups stop at the first miss, so if disable_view is absent, only that id is reported and
      // the other four are never searched.
      id = R.id.disable_view;
      RealtimeBlurView blurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blurOverlay == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.line1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.play_indicator;
      RoundRectCornerImageView playIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playIndicator == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a RelativeLayout and throws
      // ClassCastException otherwise.
      return new TrackListItemPlaylistBottomsheetBinding((RelativeLayout) rootView, blurOverlay,
          dataLayout, line1, line2, playIndicator);
    }
    // Turns the remaining id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
