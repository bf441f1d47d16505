/*
 * Gives typed handles to the permission layout's LinearLayout root and its five id'd children, so
 * callers need no findViewById. The inflate overloads always inflate unattached and add the root
 * to the parent only when asked. bind then looks up each id in a fixed order and stops at the
 * first one that is absent.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

/**
 * Views of activity_allowed_permission_screen (the read-audio permission gate), also included by
 * the music deep-link screen.
 */
public final class ActivityAllowedPermissionScreenBinding implements ViewBinding {
  /**
   * This field is private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final TextView allow;

  @NonNull
  public final LinearLayout opensettingshelpHolder;

  @NonNull
  public final ImageView permissionImageView;

  @NonNull
  public final View shine;

  private ActivityAllowedPermissionScreenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull TextView allow,
      @NonNull LinearLayout opensettingshelpHolder, @NonNull ImageView permissionImageView,
      @NonNull View shine) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.allow = allow;
    this.opensettingshelpHolder = opensettingshelpHolder;
    this.permissionImageView = permissionImageView;
    this.shine = shine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllowedPermissionScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to produce layout params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllowedPermissionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_allowed_permission_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllowedPermissionScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id still naming that view, so
    // reaching the return means all five were found.
    missingId: {
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.allow;
      TextView allow = ViewBindings.findChildViewById(rootView, id);
      if (allow == null) {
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

      id = R.id.shine;
      View shine = ViewBindings.findChildViewById(rootView, id);
      if (shine == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout.
      return new ActivityAllowedPermissionScreenBinding((LinearLayout) rootView, adViewContainer,
          allow, opensettingshelpHolder, permissionImageView, shine);
    }
    // getResourceName gives the full package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
