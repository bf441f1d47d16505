/*
 * Gives typed, non-null references to the views of the activity_music_search layout, whose root is
 * a CustomRelativeLayout. inflate inflates the layout unattached, adds it to the parent when
 * asked, and passes the root to bind. bind looks up fifteen children in a fixed order and then
 * either builds the binding or throws, naming the first missing id.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.R;
import com.ixrovel.themelib.CustomRelativeLayout;

/**
 * Built only through bind, because the constructor is private.
 */
public final class ActivityMusicSearchBinding implements ViewBinding {
  @NonNull
  public final CustomRelativeLayout rootView;

  @NonNull
  public final EditText SearchView;

  @NonNull
  public final LinearLayout SearchViewLayout;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final Button allow;

  @NonNull
  public final TextView allowText;

  @NonNull
  public final ImageView backpressButton;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout opensettingshelpHolder;

  @NonNull
  public final ImageView permissionImageView;

  @NonNull
  public final LinearLayout permissionUi;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only stores references; bind has already checked that each one is non-null.
   */
  private ActivityMusicSearchBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull EditText SearchView, @NonNull LinearLayout SearchViewLayout,
      @NonNull FrameLayout adViewContainer, @NonNull Button allow, @NonNull TextView allowText,
      @NonNull ImageView backpressButton, @NonNull FrameLayout container,
      @NonNull RelativeLayout mainLayout, @NonNull LinearLayout opensettingshelpHolder,
      @NonNull ImageView permissionImageView, @NonNull LinearLayout permissionUi,
      @NonNull ImageView searchImage, @NonNull TabLayout tabLayout, @NonNull LinearLayout toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.SearchView = SearchView;
    this.SearchViewLayout = SearchViewLayout;
    this.adViewContainer = adViewContainer;
    this.allow = allow;
    this.allowText = allowText;
    this.backpressButton = backpressButton;
    this.container = container;
    this.mainLayout = mainLayout;
    this.opensettingshelpHolder = opensettingshelpHolder;
    this.permissionImageView = permissionImageView;
    this.permissionUi = permissionUi;
    this.searchImage = searchImage;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes cannot produce LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the layout root itself.
    View root = inflater.inflate(R.layout.activity_music_search, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so after a break id names the first missing view in
    // this order.
    missingId: {
      id = R.id.SearchView;
      // The generic lookup means a wrong view type at this id surfaces as a ClassCastException
      // here rather than as the missing-view error.
      EditText SearchView = ViewBindings.findChildViewById(rootView, id);
      if (SearchView == null) {
        break missingId;
      }

      id = R.id.SearchViewLayout;
      LinearLayout SearchViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (SearchViewLayout == null) {
        break missingId;
      }

      id = R.id.adViewContainer;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.allow;
      Button allow = ViewBindings.findChildViewById(rootView, id);
      if (allow == null) {
        break missingId;
      }

      id = R.id.allow_text;
      TextView allowText = ViewBindings.findChildViewById(rootView, id);
      if (allowText == null) {
        break missingId;
      }

      // Ids are shared across layouts; only this root's child subtrees are searched.
      id = R.id.backpress_button;
      ImageView backpressButton = ViewBindings.findChildViewById(rootView, id);
      if (backpressButton == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Searched in the children's subtrees, so a main_layout nested at any depth is found.
      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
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

      id = R.id.permissionUi;
      LinearLayout permissionUi = ViewBindings.findChildViewById(rootView, id);
      if (permissionUi == null) {
        break missingId;
      }

      id = R.id.searchImage;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The last lookup; if only this view is absent, the exception names viewPager.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; a root of another type throws a
      // ClassCastException here.
      return new ActivityMusicSearchBinding((CustomRelativeLayout) rootView, SearchView,
          SearchViewLayout, adViewContainer, allow, allowText, backpressButton, container,
          mainLayout, opensettingshelpHolder, permissionImageView, permissionUi, searchImage,
          tabLayout, toolbar, viewPager);
    }
    // The full package:type/entry name of the missing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException rather than returning a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
