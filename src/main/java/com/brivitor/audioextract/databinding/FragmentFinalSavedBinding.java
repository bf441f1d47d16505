/*
 * Inflates and binds a result screen: a thumbnail, an ExoPlayer PlayerView, title and size labels,
 * share, open-with, set-tune and history controls, two divider views and an embedded toolbar. bind
 * resolves every child in a fixed order and delegates the toolbar to FinalActivityToolbarBinding.
 * It throws a NullPointerException naming the first view it cannot find.
 */
package com.brivitor.audioextract.databinding;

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

import com.brivitor.audioextract.R;
import com.google.android.exoplayer2.newui.PlayerView;

public final class FragmentFinalSavedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Typed as a plain View, so any widget class under that id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final Button historyButton;

  @NonNull
  public final ImageView openWithButton;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView setTuneButton;

  @NonNull
  public final ImageView shareButton;

  /**
   * A nested binding built from the view with id toolbar, not the View itself.
   */
  @NonNull
  public final FinalActivityToolbarBinding toolbar;

  @NonNull
  public final View toolbarDivider;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView titleText;

  private FragmentFinalSavedBinding(@NonNull LinearLayout rootLayout, @NonNull View divider,
      @NonNull ImageView thumbImage, @NonNull RelativeLayout contentLayout,
      @NonNull Button historyButton, @NonNull ImageView openWithButton,
      @NonNull PlayerView playerView, @NonNull ImageView setTuneButton,
      @NonNull ImageView shareButton, @NonNull FinalActivityToolbarBinding toolbar,
      @NonNull View toolbarDivider, @NonNull TextView sizeText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.thumbImage = thumbImage;
    this.contentLayout = contentLayout;
    this.historyButton = historyButton;
    this.openWithButton = openWithButton;
    this.playerView = playerView;
    this.setTuneButton = setTuneButton;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
    this.sizeText = sizeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentFinalSavedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root, which bind casts to
    // LinearLayout. Attaching, if requested, comes next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_final_saved, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinalSavedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before every lookup, so a break leaves it on the view that was absent. For
    // example, a missing shareWith stops binding there and the message names shareWith.
    missingId: {
      id = R.id.devider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_thumb;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.mp3converterhsitoryButton;
      Button historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.openWith;
      ImageView openWithButton = ViewBindings.findChildViewById(rootView, id);
      if (openWithButton == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.setCallerTune;
      ImageView setTuneButton = ViewBindings.findChildViewById(rootView, id);
      if (setTuneButton == null) {
        break missingId;
      }

      id = R.id.shareWith;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View so it can be handed to the nested binder; only its presence is
      // checked here.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before toolbardevider and later views are checked. If btn_cancel or home is absent
      // inside the toolbar, FinalActivityToolbarBinding.bind throws its own NullPointerException
      // naming that inner view, and this method's remaining lookups never run.
      FinalActivityToolbarBinding binding_toolbar = FinalActivityToolbarBinding.bind(toolbar);

      id = R.id.toolbardevider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      id = R.id.tv_Size;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Passes the nested toolbar binding rather than the raw toolbar view. The root is cast, so a
      // root that is not a LinearLayout throws ClassCastException.
      return new FragmentFinalSavedBinding((LinearLayout) rootView, divider, thumbImage,
          contentLayout, historyButton, openWithButton, playerView, setTuneButton, shareButton,
          binding_toolbar, toolbarDivider, sizeText, titleText);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
