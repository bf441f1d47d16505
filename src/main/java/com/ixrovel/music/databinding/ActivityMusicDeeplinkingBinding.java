/*
 * Wraps a RelativeLayout root together with a nested binding for an included permission screen, so
 * that screen's views are reached through the allowedPermissionScreen field; only the private
 * constructor sets both final fields, and getRoot returns the root.
 */
package com.ixrovel.music.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMusicDeeplinkingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ActivityAllowedPermissionScreenBinding allowedPermissionScreen;

  private ActivityMusicDeeplinkingBinding(@NonNull RelativeLayout rootView,
      @NonNull ActivityAllowedPermissionScreenBinding allowedPermissionScreen) {
    this.rootView = rootView;
    this.allowedPermissionScreen = allowedPermissionScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
