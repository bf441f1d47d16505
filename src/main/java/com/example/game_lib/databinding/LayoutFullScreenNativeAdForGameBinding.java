/*
 * Inflates or wraps the layout_full_screen_native_ad_for_game layout, whose FrameLayout root holds
 * a btnClose frame and a native_ad_frame slot. Both inflate overloads end in bind. bind reuses the
 * root as contentFrame, looks up the other two views by id, and throws naming the first one
 * absent.
 */
package com.example.game_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.R;

public final class LayoutFullScreenNativeAdForGameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout nativeAdFrame;

  private LayoutFullScreenNativeAdForGameBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnClose, @NonNull FrameLayout contentFrame,
      @NonNull FrameLayout nativeAdFrame) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.contentFrame = contentFrame;
    this.nativeAdFrame = nativeAdFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFullScreenNativeAdForGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFullScreenNativeAdForGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attaching afterwards keeps the returned view the
    // new root. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.layout_full_screen_native_ad_for_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFullScreenNativeAdForGameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnClose;
      FrameLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root carries this id, so it is cast rather than searched for. contentFrame and
      // rootView are the same object, and a root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.native_ad_frame;
      FrameLayout nativeAdFrame = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdFrame == null) {
        break missingId;
      }

      return new LayoutFullScreenNativeAdForGameBinding((FrameLayout) rootView, btnClose,
          contentFrame, nativeAdFrame);
    }
    // Only a break reaches this. If native_ad_frame is absent, id still holds
    // R.id.native_ad_frame, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
