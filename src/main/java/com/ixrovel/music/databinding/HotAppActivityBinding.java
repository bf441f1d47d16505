/*
 * Wraps the hot_app_activity layout: a LinearLayout root with an ad TextView, a back ImageView, a
 * TabLayout and a ViewPager. Both inflate overloads end in bind, which looks up the four views in
 * order and throws NullPointerException naming the first ID it cannot find; the private
 * constructor runs only when all four are present. The TabLayout and ViewPager are only referenced
 * here, so linking them is left to the code that uses this binding.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.music.R;

public final class HotAppActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView ad;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private HotAppActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView ad,
      @NonNull ImageView back, @NonNull TabLayout tabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ad = ad;
    this.back = back;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotAppActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes produce no LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotAppActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is inflated detached and
    // then added with parent.addView.
    View root = inflater.inflate(R.layout.hot_app_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotAppActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ad;
      TextView ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other class throws ClassCastException even
      // though every lookup passed.
      return new HotAppActivityBinding((LinearLayout) rootView, ad, back, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
