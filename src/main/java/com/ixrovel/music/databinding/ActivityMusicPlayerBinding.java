/*
 * Wraps the music player layout: a RelativeLayout root holding an ad container frame, a content
 * frame and a toolbar. The inflate overloads build the view tree and hand its root to bind, which
 * can also be called on its own with a view inflated elsewhere. bind builds the binding only when
 * every child is found, so each final field is non-null.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

public final class ActivityMusicPlayerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout playerLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way in, and bind has already checked each child for null.
   */
  private ActivityMusicPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull FrameLayout container,
      @NonNull RelativeLayout playerLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.container = container;
    this.playerLayout = playerLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the layout's root gets no parent-based layout params and stays detached.
   */
  @NonNull
  public static ActivityMusicPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so bind gets the layout's own root, then attaches by
    // hand; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_music_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Not a lookup: the root is cast again, so playerLayout and rootView are the same object and
      // this step cannot fail.
      RelativeLayout playerLayout = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMusicPlayerBinding((RelativeLayout) rootView, adViewContainer, container,
          playerLayout, toolbar);
    }
    // id still holds the last id tried, so a layout lacking only the toolbar yields a message
    // naming R.id.toolbar, after both frames were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
