/*
 * Wraps a view whose root is a CustomRelativeLayout holding an offlineId text and a signalErrorIc
 * image. bind checks both child ids, reuses the root as offlineLayout, and throws naming the first
 * absent id. ActivityGame2Binding.bind calls it for its included layout_offline view, so a failure
 * here also stops that outer bind.
 */
package com.example.game_lib.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.CustomRelativeLayout;
import com.example.game_lib.R;

public final class LayoutOfflineGameBinding implements ViewBinding {
  @NonNull
  public final CustomRelativeLayout rootView;

  @NonNull
  public final TextView offlineId;

  @NonNull
  public final CustomRelativeLayout offlineLayout;

  @NonNull
  public final ImageView signalErrorIc;

  private LayoutOfflineGameBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull TextView offlineId, @NonNull CustomRelativeLayout offlineLayout,
      @NonNull ImageView signalErrorIc) {
    this.rootView = rootView;
    this.offlineId = offlineId;
    this.offlineLayout = offlineLayout;
    this.signalErrorIc = signalErrorIc;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOfflineGameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.offlineId;
      TextView offlineId = ViewBindings.findChildViewById(rootView, id);
      if (offlineId == null) {
        break missingId;
      }

      // The root holds this id, so it is cast instead of searched for. rootView and offlineLayout
      // become the same object, and a root of another type throws ClassCastException.
      CustomRelativeLayout offlineLayout = (CustomRelativeLayout) rootView;

      id = R.id.signalErrorIc;
      ImageView signalErrorIc = ViewBindings.findChildViewById(rootView, id);
      if (signalErrorIc == null) {
        break missingId;
      }

      return new LayoutOfflineGameBinding((CustomRelativeLayout) rootView, offlineId, offlineLayout,
          signalErrorIc);
    }
    // Only a break reaches this. With signalErrorIc absent, id still holds R.id.signalErrorIc,
    // which names that view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
