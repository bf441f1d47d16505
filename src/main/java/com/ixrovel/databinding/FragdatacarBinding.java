/*
 * Binds the fragdatacar layout, a RelativeLayout root holding an ImageView, a title TextView, a
 * RecyclerView and a second TextView. inflate builds the tree from the layout resource, adds it to
 * parent when asked, then passes the root to bind. bind finds the four children by id in order and
 * either hands them to the private constructor or throws a NullPointerException naming the first
 * one missing.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class FragdatacarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Looked up under the id close_btm_layout_delete_duration, not an id matching this field's name.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleTextCarmode;

  /**
   * Uses the id tracklistView2, the same id CommonDetailScreenBinding binds to its own
   * tracklistView field.
   */
  @NonNull
  public final RecyclerView tracklistView;

  @NonNull
  public final TextView zrpText;

  private FragdatacarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView titleTextCarmode, @NonNull RecyclerView tracklistView,
      @NonNull TextView zrpText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleTextCarmode = titleTextCarmode;
    this.tracklistView = tracklistView;
    this.zrpText = zrpText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragdatacarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not parent; parent must be
    // non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.fragdatacar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragdatacarBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      // The first lookup; if it fails, id already names close_btm_layout_delete_duration and the
      // remaining three ids are never tried.
      id = R.id.close_btm_layout_delete_duration;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_text_carmode;
      TextView titleTextCarmode = ViewBindings.findChildViewById(rootView, id);
      if (titleTextCarmode == null) {
        break missingId;
      }

      id = R.id.tracklistView2;
      RecyclerView tracklistView = ViewBindings.findChildViewById(rootView, id);
      if (tracklistView == null) {
        break missingId;
      }

      id = R.id.zrp_text;
      TextView zrpText = ViewBindings.findChildViewById(rootView, id);
      if (zrpText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's root is a RelativeLayout.
      return new FragdatacarBinding((RelativeLayout) rootView, closeButton, titleTextCarmode,
          tracklistView, zrpText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
