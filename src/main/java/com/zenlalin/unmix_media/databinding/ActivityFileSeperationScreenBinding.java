/*
 * Inflates or wraps one screen layout and resolves its child views by id into final typed fields,
 * so callers reach each view without their own lookups. Both inflate overloads end in bind, which
 * is the only caller of the private constructor. Bind either returns an object whose fields are
 * all filled or throws, because every lookup must succeed before the constructor runs. The root
 * view is also stored as containerLayout, so that field, rootView and getRoot all refer to one
 * object.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenlalin.unmix_media.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityFileSeperationScreenBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the passed root to RelativeLayout, so a root of
   * another class fails there with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainerBottom;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ProgressBar circularProgress;

  /**
   * The same object as rootView: bind takes it from the root by cast, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final DotsIndicator tabLayout;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Private, so instances come only from bind, after all seven id lookups have found a view.
   */
  private ActivityFileSeperationScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainerBottom, @NonNull RelativeLayout bottomLayout,
      @NonNull ProgressBar circularProgress, @NonNull RelativeLayout containerLayout,
      @NonNull ImageView nextButton, @NonNull TextView skipButton,
      @NonNull DotsIndicator tabLayout, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.adViewContainerBottom = adViewContainerBottom;
    this.bottomLayout = bottomLayout;
    this.circularProgress = circularProgress;
    this.containerLayout = containerLayout;
    this.nextButton = nextButton;
    this.skipButton = skipButton;
    this.tabLayout = tabLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not built against any container.
   */
  @NonNull
  public static ActivityFileSeperationScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileSeperationScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of the parent; attaching
    // is done by hand below, while parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_file_seperation_screen, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileSeperationScreenBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id breaks out and is reported.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id that
      // failed.
      id = R.id.ad_view_container_bottom;
      // The view type is inferred from the assignment, so a view with this id but another class
      // fails with ClassCastException instead of breaking out.
      FrameLayout adViewContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainerBottom == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.circularProgress;
      ProgressBar circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.nextButton;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      DotsIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityFileSeperationScreenBinding((RelativeLayout) rootView,
          adViewContainerBottom, bottomLayout, circularProgress, containerLayout, nextButton,
          skipButton, tabLayout, viewpager);
    }
    // Reached only through a break; for example, if skipButton is absent, id is still
    // R.id.skipButton and the message ends with a name of the form package:id/skipButton.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here at bind time, never as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
