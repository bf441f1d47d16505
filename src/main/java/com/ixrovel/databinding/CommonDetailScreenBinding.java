/*
 * Binds the views of the common_detail_screen layout to typed final fields so callers reach
 * eighteen views without repeated lookups. inflate builds the view tree from the layout resource,
 * adds it to a parent only when asked, and hands the root to bind. bind looks up seventeen child
 * views by id in a fixed order and, once every lookup has succeeded, passes them with the root to
 * the private constructor. A failed lookup leaves the labelled block early and ends in a
 * NullPointerException naming the id that was not found. Each field is set once, so a binding
 * keeps the view references found at bind time.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.CustomRelativeLayout;
import com.ixrovel.R;

public final class CommonDetailScreenBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the view it is given to
   * CustomRelativeLayout, so the layout's root must be of that type.
   */
  @NonNull
  public final CustomRelativeLayout rootView;

  @NonNull
  public final SearchView actionSearch;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final RelativeLayout baseUI;

  @NonNull
  public final ImageView crossIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final View gradientBg;

  @NonNull
  public final LinearLayout lastUI;

  @NonNull
  public final View moreActionView;

  @NonNull
  public final ImageView threeDots;

  @NonNull
  public final View toolbar;

  @NonNull
  public final LinearLayout toolbarCustom;

  /**
   * Looked up under the id tracklistView2, not under an id matching this field's name.
   */
  @NonNull
  public final RecyclerView tracklistView;

  @NonNull
  public final RelativeLayout zrpContainer;

  @NonNull
  public final ImageView zrpImage;

  @NonNull
  public final TextView zrpNoData;

  @NonNull
  public final TextView zrpText;

  private CommonDetailScreenBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull SearchView actionSearch, @NonNull FrameLayout adViewContainer,
      @NonNull ImageView backButton, @NonNull RelativeLayout baseUI,
      @NonNull ImageView crossIcon, @NonNull View divider, @NonNull View gradientBg,
      @NonNull LinearLayout lastUI, @NonNull View moreActionView, @NonNull ImageView threeDots,
      @NonNull View toolbar, @NonNull LinearLayout toolbarCustom,
      @NonNull RecyclerView tracklistView, @NonNull RelativeLayout zrpContainer,
      @NonNull ImageView zrpImage, @NonNull TextView zrpNoData, @NonNull TextView zrpText) {
    this.rootView = rootView;
    this.actionSearch = actionSearch;
    this.adViewContainer = adViewContainer;
    this.backButton = backButton;
    this.baseUI = baseUI;
    this.crossIcon = crossIcon;
    this.divider = divider;
    this.gradientBg = gradientBg;
    this.lastUI = lastUI;
    this.moreActionView = moreActionView;
    this.threeDots = threeDots;
    this.toolbar = toolbar;
    this.toolbarCustom = toolbarCustom;
    this.tracklistView = tracklistView;
    this.zrpContainer = zrpContainer;
    this.zrpImage = zrpImage;
    this.zrpNoData = zrpNoData;
    this.zrpText = zrpText;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from parent
    // without adding the view, so the returned view is the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.common_detail_screen, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after the add, so a root lacking a required child throws while already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static CommonDetailScreenBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    // Every lookup either assigns its local or breaks out of this block, and the block ends in a
    // return, so the code after it runs only when a lookup returned null.
    missingId: {
      id = R.id.action_search;
      // ViewBindings.findChildViewById searches below the root but skips the root itself, and
      // returns null when no view has the id.
      SearchView actionSearch = ViewBindings.findChildViewById(rootView, id);
      if (actionSearch == null) {
        break missingId;
      }

      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.baseUI;
      RelativeLayout baseUI = ViewBindings.findChildViewById(rootView, id);
      if (baseUI == null) {
        break missingId;
      }

      id = R.id.cross_icon;
      ImageView crossIcon = ViewBindings.findChildViewById(rootView, id);
      if (crossIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.gradient_bg;
      View gradientBg = ViewBindings.findChildViewById(rootView, id);
      if (gradientBg == null) {
        break missingId;
      }

      id = R.id.lastUI;
      LinearLayout lastUI = ViewBindings.findChildViewById(rootView, id);
      if (lastUI == null) {
        break missingId;
      }

      id = R.id.moreActionView;
      View moreActionView = ViewBindings.findChildViewById(rootView, id);
      if (moreActionView == null) {
        break missingId;
      }

      id = R.id.three_dots;
      ImageView threeDots = ViewBindings.findChildViewById(rootView, id);
      if (threeDots == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_custom;
      LinearLayout toolbarCustom = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCustom == null) {
        break missingId;
      }

      id = R.id.tracklistView2;
      RecyclerView tracklistView = ViewBindings.findChildViewById(rootView, id);
      if (tracklistView == null) {
        break missingId;
      }

      id = R.id.zrp_container;
      RelativeLayout zrpContainer = ViewBindings.findChildViewById(rootView, id);
      if (zrpContainer == null) {
        break missingId;
      }

      id = R.id.zrp_image;
      ImageView zrpImage = ViewBindings.findChildViewById(rootView, id);
      if (zrpImage == null) {
        break missingId;
      }

      id = R.id.zrp_no_data;
      TextView zrpNoData = ViewBindings.findChildViewById(rootView, id);
      if (zrpNoData == null) {
        break missingId;
      }

      id = R.id.zrp_text;
      TextView zrpText = ViewBindings.findChildViewById(rootView, id);
      if (zrpText == null) {
        break missingId;
      }

      // Reaching here means all seventeen lookups returned non-null; the cast still throws
      // ClassCastException if the root is not a CustomRelativeLayout.
      return new CommonDetailScreenBinding((CustomRelativeLayout) rootView, actionSearch,
          adViewContainer, backButton, baseUI, crossIcon, divider, gradientBg, lastUI,
          moreActionView, threeDots, toolbar, toolbarCustom, tracklistView, zrpContainer, zrpImage,
          zrpNoData, zrpText);
    }
    // Example: if zrp_image is absent, id still holds R.id.zrp_image, getResourceName turns it
    // into its full resource name, the message ends with that name, and zrp_no_data and zrp_text
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
