/*
 * Holds typed references to the views of the video permission layout: a button, a Lottie
 * animation, two text views, two images and two linear layouts. inflate builds the view tree from
 * R.layout.fragment_video_permission and hands it to bind. bind finds each child by id and builds
 * the instance, and callers that already hold a view tree can call bind directly. Once the
 * instance is built, every field is final and non-null, and getRoot returns the top LinearLayout.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrovel.R;

public final class FragmentVideoPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button allow;

  @NonNull
  public final LottieAnimationView allowAllLottie;

  @NonNull
  public final TextView allowText;

  @NonNull
  public final ImageView imgLimitedAccess;

  /**
   * This is the root view itself, not a separate child found by id. bind casts the passed view
   * again and passes it both here and as rootView, so the two fields hold the same object.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout opensettingsHelpHolder;

  @NonNull
  public final ImageView permissionImageView;

  @NonNull
  public final TextView tvAllowAll;

  private FragmentVideoPermissionBinding(@NonNull LinearLayout rootView, @NonNull Button allow,
      @NonNull LottieAnimationView allowAllLottie, @NonNull TextView allowText,
      @NonNull ImageView imgLimitedAccess, @NonNull LinearLayout root,
      @NonNull LinearLayout opensettingsHelpHolder, @NonNull ImageView permissionImageView,
      @NonNull TextView tvAllowAll) {
    this.rootView = rootView;
    this.allow = allow;
    this.allowAllLottie = allowAllLottie;
    this.allowText = allowText;
    this.imgLimitedAccess = imgLimitedAccess;
    this.root = root;
    this.opensettingsHelpHolder = opensettingsHelpHolder;
    this.permissionImageView = permissionImageView;
    this.tvAllowAll = tvAllowAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout parameters from it, but attaching is
    // always deferred (false) and done by hand below. parent is dereferenced only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_video_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPermissionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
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

      // This cast is unchecked. A root that is not a LinearLayout throws ClassCastException here,
      // after allow, allow_all_lottie, allow_text and img_limited_access have already been found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.opensettingshelp_holder;
      LinearLayout opensettingsHelpHolder = ViewBindings.findChildViewById(rootView, id);
      if (opensettingsHelpHolder == null) {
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

      return new FragmentVideoPermissionBinding((LinearLayout) rootView, allow, allowAllLottie,
          allowText, imgLimitedAccess, root, opensettingsHelpHolder, permissionImageView,
          tvAllowAll);
    }
    // This line is reached only by a break, so id still holds the lookup that returned null.
    // getResourceName turns that id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
