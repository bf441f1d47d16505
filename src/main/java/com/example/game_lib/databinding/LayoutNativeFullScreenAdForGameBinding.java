/*
 * Inflates or wraps the layout_native_full_screen_ad_for_game layout, whose root is the Google
 * mobile ads SDK's NativeAdView. It exposes the icon, headline, body, call-to-action, media view,
 * card, bottom bar, progress bar and timer views as final fields. Both inflate overloads end in
 * bind, which checks ten child ids in a fixed order and builds the instance only when all are
 * present; otherwise it throws naming the first absent one. When built by bind, contentAdView is
 * the same object as the root.
 */
package com.example.game_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.R;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

public final class LayoutNativeFullScreenAdForGameBinding implements ViewBinding {
  /**
   * Typed as NativeAdView rather than a plain layout, so getRoot hands back the ad view itself.
   */
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final NativeAdView contentAdView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout timerContainer;

  @NonNull
  public final TextView tvTimer;

  private LayoutNativeFullScreenAdForGameBinding(@NonNull NativeAdView rootView,
      @NonNull ImageView adAppIcon, @NonNull TextView adBody, @NonNull Button adCallToAction,
      @NonNull TextView adHeadline, @NonNull MediaView adMedia, @NonNull LinearLayout bottomView,
      @NonNull CardView cardView, @NonNull NativeAdView contentAdView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout timerContainer,
      @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.bottomView = bottomView;
    this.cardView = cardView;
    this.contentAdView = contentAdView;
    this.progressBar = progressBar;
    this.timerContainer = timerContainer;
    this.tvTimer = tvTimer;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to NativeAdView.
   */
  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeFullScreenAdForGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeFullScreenAdForGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but attaches separately, so bind gets the new
    // root rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_native_full_screen_ad_for_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeFullScreenAdForGameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are absent the error names the
      // earliest one; for example, ad_app_icon is named before ad_body.
      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The root itself carries this id, so it is cast rather than looked up. A root that is not a
      // NativeAdView fails here with ClassCastException instead of the missing-id error.
      NativeAdView contentAdView = (NativeAdView) rootView;

      // From here on the ids switch from snake_case to camelCase, so each id must be matched
      // exactly as written when the layout is edited.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timerContainer;
      FrameLayout timerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerContainer == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      return new LayoutNativeFullScreenAdForGameBinding((NativeAdView) rootView, adAppIcon, adBody,
          adCallToAction, adHeadline, adMedia, bottomView, cardView, contentAdView, progressBar,
          timerContainer, tvTimer);
    }
    // Only a break reaches this. With tvTimer absent, id still holds R.id.tvTimer, and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
