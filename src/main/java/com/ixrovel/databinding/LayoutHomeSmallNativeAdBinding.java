/*
 * Binds a smaller native ad layout rooted at a NativeAdView, which uses a CardView, a Button
 * call-to-action and a text LinearLayout. bind takes an already inflated root, finds nine child
 * views by id in a fixed order, and either returns an instance holding all of them or throws
 * naming the first absent id. As in LayoutHomeNativeAdBinding, rootView and nativeAdView hold the
 * same object.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.R;

public final class LayoutHomeSmallNativeAdBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final TextView body;

  /**
   * Typed as Button, unlike the TextView held under the same native_ad_call_to_action id in
   * LayoutHomeNativeAdBinding. The view in this layout must be a Button or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final Button callToAction;

  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final LinearLayout textLayout;

  /**
   * Each parameter is stored in the field of the same name. Several share a type (three
   * TextViews), so a swapped argument still compiles but binds the wrong view.
   */
  private LayoutHomeSmallNativeAdBinding(@NonNull NativeAdView rootView, @NonNull ImageView appIcon,
      @NonNull NativeAdView nativeAdView, @NonNull CardView cardView,
      @NonNull TextView attribution, @NonNull TextView body, @NonNull Button callToAction,
      @NonNull AdChoicesView adChoices, @NonNull MediaView adMedia, @NonNull TextView adTitle,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.nativeAdView = nativeAdView;
    this.cardView = cardView;
    this.attribution = attribution;
    this.body = body;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.adMedia = adMedia;
    this.adTitle = adTitle;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeSmallNativeAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ad_app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      // Cast before the eight remaining lookups, so a root that is not a NativeAdView but contains
      // the icon fails here with ClassCastException rather than with a missing-view message.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.native_ad_attribution;
      TextView attribution = ViewBindings.findChildViewById(rootView, id);
      if (attribution == null) {
        break missingId;
      }

      id = R.id.native_ad_body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.native_ad_call_to_action;
      Button callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.native_ad_choices;
      AdChoicesView adChoices = ViewBindings.findChildViewById(rootView, id);
      if (adChoices == null) {
        break missingId;
      }

      id = R.id.native_ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new LayoutHomeSmallNativeAdBinding((NativeAdView) rootView, appIcon, nativeAdView,
          cardView, attribution, body, callToAction, adChoices, adMedia, adTitle, textLayout);
    }
    // Runs only when a lookup broke out. id still holds that lookup's id, so the message names
    // exactly one view even if several are absent; for example, missing both card_view and
    // textLayout reports card_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
