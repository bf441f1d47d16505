/*
 * Wraps a native ad layout whose root is a NativeAdView, giving typed access to the root and ten
 * views inside it. Only bind is offered, so the caller inflates the layout and passes its root in.
 * bind looks up each required id in a fixed order and builds the instance only when all are
 * present. rootView and nativeAdView end up pointing at the same object: one is reached through
 * getRoot, the other as a named field.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesView;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.ixrovel.R;

public final class LayoutHomeNativeAdBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final ImageView appIcon;

  /**
   * Same object as rootView, assigned from the cast of the root in bind, so changes made through
   * either field affect one view.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView callToAction;

  @NonNull
  public final LinearLayout adCard;

  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final TextView adTitle;

  @NonNull
  public final RelativeLayout titleBox;

  private LayoutHomeNativeAdBinding(@NonNull NativeAdView rootView, @NonNull ImageView appIcon,
      @NonNull NativeAdView nativeAdView, @NonNull FrameLayout imageContainer,
      @NonNull TextView attribution, @NonNull TextView body, @NonNull TextView callToAction,
      @NonNull LinearLayout adCard, @NonNull AdChoicesView adChoices, @NonNull MediaView adMedia,
      @NonNull TextView adTitle, @NonNull RelativeLayout titleBox) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.nativeAdView = nativeAdView;
    this.imageContainer = imageContainer;
    this.attribution = attribution;
    this.body = body;
    this.callToAction = callToAction;
    this.adCard = adCard;
    this.adChoices = adChoices;
    this.adMedia = adMedia;
    this.adTitle = adTitle;
    this.titleBox = titleBox;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeNativeAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ad_app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      // The root is cast here, after the app icon is found but before any other lookup. For a root
      // that is not a NativeAdView but does contain the icon, bind throws ClassCastException
      // before checking the remaining nine ids.
      NativeAdView nativeAdView = (NativeAdView) rootView;

      // The id named imageView is held as a FrameLayout. findChildViewById's generic result is
      // cast at this assignment, so a different view class under this id fails with
      // ClassCastException rather than the missing-view message.
      id = R.id.imageView;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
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
      TextView callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.nativeAdCard;
      LinearLayout adCard = ViewBindings.findChildViewById(rootView, id);
      if (adCard == null) {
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

      id = R.id.title_box;
      RelativeLayout titleBox = ViewBindings.findChildViewById(rootView, id);
      if (titleBox == null) {
        break missingId;
      }

      return new LayoutHomeNativeAdBinding((NativeAdView) rootView, appIcon, nativeAdView,
          imageContainer, attribution, body, callToAction, adCard, adChoices, adMedia, adTitle,
          titleBox);
    }
    // Reached only by a break, with id holding the first id that failed. getResourceName turns
    // that id into its full package:type/entry name for the message. For example, a layout lacking
    // native_ad_body but having every earlier view reports that id's name and never looks up the
    // call to action or any later id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
