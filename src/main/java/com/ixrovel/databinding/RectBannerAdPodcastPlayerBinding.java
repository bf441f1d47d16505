/*
 * Binds an already inflated tree whose LinearLayout root holds an ImageView and a FrameLayout,
 * found by cancelBannerAd and pod_ad_container. bind checks them in that order and throws
 * NullPointerException naming the first missing one.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class RectBannerAdPodcastPlayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final FrameLayout adContainer;

  private RectBannerAdPodcastPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancelButton, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RectBannerAdPodcastPlayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelBannerAd;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // If cancelBannerAd is missing, this lookup never runs, and the error names cancelBannerAd
      // even when pod_ad_container is also absent.
      id = R.id.pod_ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException before
      // the binding exists.
      return new RectBannerAdPodcastPlayerBinding((LinearLayout) rootView, cancelButton,
          adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
