/*
 * Wraps the views of the fragment_sleep layout, whose root is a LinearLayout: a toolbar with its
 * title and two images, a background panel, a frame container and an included layout. The inflate
 * method ends in bind, which checks the required views in order and throws on the first ID it
 * cannot find, so the private constructor only ever receives non-null values. The included layout
 * is not kept as a plain view; bind wraps it in NewAppBaseNowplayingBinding, and its inner views
 * are reached through calmMusic.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

public final class FragmentSleepBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView actionGame;

  @NonNull
  public final ImageView backButton1;

  /**
   * Holds the binding object for the included layout rather than a View; its root is the view
   * found under R.id.calm_music.
   */
  @NonNull
  public final NewAppBaseNowplayingBinding calmMusic;

  @NonNull
  public final RelativeLayout calmsleepBackground;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * This is the platform android.widget.Toolbar, not an AndroidX one, so the view under my_toolbar
   * must be that class or bind fails with ClassCastException.
   */
  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView titleTextToolbar;

  private FragmentSleepBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionGame,
      @NonNull ImageView backButton1, @NonNull NewAppBaseNowplayingBinding calmMusic,
      @NonNull RelativeLayout calmsleepBackground, @NonNull FrameLayout frameContainer,
      @NonNull Toolbar myToolbar, @NonNull LinearLayout rootContainer,
      @NonNull TextView titleTextToolbar) {
    this.rootView = rootView;
    this.actionGame = actionGame;
    this.backButton1 = backButton1;
    this.calmMusic = calmMusic;
    this.calmsleepBackground = calmsleepBackground;
    this.frameContainer = frameContainer;
    this.myToolbar = myToolbar;
    this.rootContainer = rootContainer;
    this.titleTextToolbar = titleTextToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, because the view is inflated detached and then
   * added with parent.addView.
   */
  @NonNull
  public static FragmentSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sleep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSleepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_game;
      ImageView actionGame = ViewBindings.findChildViewById(rootView, id);
      if (actionGame == null) {
        break missingId;
      }

      id = R.id.back_button1;
      ImageView backButton1 = ViewBindings.findChildViewById(rootView, id);
      if (backButton1 == null) {
        break missingId;
      }

      id = R.id.calm_music;
      // Looked up as a plain View because only its presence is checked here; typed access comes
      // from the binding built next.
      View calmMusic = ViewBindings.findChildViewById(rootView, id);
      if (calmMusic == null) {
        break missingId;
      }

      // The include is bound right after its presence check and before the remaining lookups, so
      // anything thrown by NewAppBaseNowplayingBinding.bind comes ahead of a later missing ID.
      NewAppBaseNowplayingBinding binding_calmMusic = NewAppBaseNowplayingBinding.bind(calmMusic);

      id = R.id.calmsleep_background;
      RelativeLayout calmsleepBackground = ViewBindings.findChildViewById(rootView, id);
      if (calmsleepBackground == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      // The root is reused as rootContainer without a lookup; a root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.title_text_toolbar;
      TextView titleTextToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleTextToolbar == null) {
        break missingId;
      }

      return new FragmentSleepBinding((LinearLayout) rootView, actionGame, backButton1,
          binding_calmMusic, calmsleepBackground, frameContainer, myToolbar, rootContainer,
          titleTextToolbar);
    }
    // id still holds the ID whose lookup failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
