/*
 * Binds the views with these ids in the activity_deeplink layout to typed final fields, under a
 * RelativeLayout root. Inflation and binding follow the same path as ActivityCalmPlayerBinding:
 * inflate builds the tree and calls bind, which finds each id in order. bind stops at the first
 * missing id and throws with its resource name, or else passes all the views to the private
 * constructor.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrovel.music.R;

public final class ActivityDeeplinkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button allow;

  /**
   * Animation view from the Lottie library; the layout must give this id to a LottieAnimationView,
   * or a subclass, for the typed assignment in bind to succeed.
   */
  @NonNull
  public final LottieAnimationView allowAllLottie;

  @NonNull
  public final TextView allowText;

  @NonNull
  public final ImageView imgLimitedAccess;

  @NonNull
  public final RelativeLayout initImage;

  @NonNull
  public final LinearLayout mainUiContainer;

  @NonNull
  public final LinearLayout opensettingshelpHolder;

  @NonNull
  public final ImageView permissionImageView;

  @NonNull
  public final TextView tvAllowAll;

  private ActivityDeeplinkBinding(@NonNull RelativeLayout rootView, @NonNull Button allow,
      @NonNull LottieAnimationView allowAllLottie, @NonNull TextView allowText,
      @NonNull ImageView imgLimitedAccess, @NonNull RelativeLayout initImage,
      @NonNull LinearLayout mainUiContainer, @NonNull LinearLayout opensettingshelpHolder,
      @NonNull ImageView permissionImageView, @NonNull TextView tvAllowAll) {
    this.rootView = rootView;
    this.allow = allow;
    this.allowAllLottie = allowAllLottie;
    this.allowText = allowText;
    this.imgLimitedAccess = imgLimitedAccess;
    this.initImage = initImage;
    this.mainUiContainer = mainUiContainer;
    this.opensettingshelpHolder = opensettingshelpHolder;
    this.permissionImageView = permissionImageView;
    this.tvAllowAll = tvAllowAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeeplinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeeplinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false while parent is still used for layout params; the addView below does
    // the attaching and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_deeplink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeeplinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is recorded before each lookup, and a null result breaks out with it, so the error
    // names the first missing view. Example: if allow through img_limited_access are found but
    // initImage is not, the break at its check leaves id = R.id.initImage and the message ends
    // with id/initImage.
    missingId: {
      id = R.id.allow;
      Button allow = ViewBindings.findChildViewById(rootView, id);
      if (allow == null) {
        break missingId;
      }

      id = R.id.allow_all_lottie;
      LottieAnimationView allowAllLottie = ViewBindings.findChildViewById(rootView, id);
      if (allowAllLottie == null) {
        break missingId;
      }

      id = R.id.allow_text;
      TextView allowText = ViewBindings.findChildViewById(rootView, id);
      if (allowText == null) {
        break missingId;
      }

      id = R.id.img_limited_access;
      ImageView imgLimitedAccess = ViewBindings.findChildViewById(rootView, id);
      if (imgLimitedAccess == null) {
        break missingId;
      }

      id = R.id.initImage;
      RelativeLayout initImage = ViewBindings.findChildViewById(rootView, id);
      if (initImage == null) {
        break missingId;
      }

      id = R.id.main_ui_container;
      LinearLayout mainUiContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainUiContainer == null) {
        break missingId;
      }

      id = R.id.opensettingshelp_holder;
      LinearLayout opensettingshelpHolder = ViewBindings.findChildViewById(rootView, id);
      if (opensettingshelpHolder == null) {
        break missingId;
      }

      id = R.id.permission_imageView;
      ImageView permissionImageView = ViewBindings.findChildViewById(rootView, id);
      if (permissionImageView == null) {
        break missingId;
      }

      id = R.id.tv_allow_all;
      TextView tvAllowAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowAll == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a layout with a different root class fails here with
      // ClassCastException.
      return new ActivityDeeplinkBinding((RelativeLayout) rootView, allow, allowAllLottie,
          allowText, imgLimitedAccess, initImage, mainUiContainer, opensettingshelpHolder,
          permissionImageView, tvAllowAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
