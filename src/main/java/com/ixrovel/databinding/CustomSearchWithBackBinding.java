/*
 * Binds a search bar layout with a back button, whose LinearLayout root is exposed both as
 * rootView and as rootLayout. bind looks up six children by id in order, SearchView,
 * SearchViewLayout, backpress_button, btnBack, searchImage and toolbar, taking rootLayout from the
 * root itself between the fourth and fifth lookups. Any null lookup breaks out to a
 * NullPointerException naming that id; otherwise the private constructor stores all eight
 * references.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class CustomSearchWithBackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText searchView;

  @NonNull
  public final LinearLayout searchViewLayout;

  @NonNull
  public final ImageView backpressButton;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView searchImage;

  /**
   * A LinearLayout here, whereas CommonDetailScreenBinding binds its toolbar id as a plain View.
   */
  @NonNull
  public final LinearLayout toolbar;

  private CustomSearchWithBackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchView, @NonNull LinearLayout searchViewLayout,
      @NonNull ImageView backpressButton, @NonNull ImageView btnBack,
      @NonNull LinearLayout rootLayout, @NonNull ImageView searchImage,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.searchViewLayout = searchViewLayout;
    this.backpressButton = backpressButton;
    this.btnBack = btnBack;
    this.rootLayout = rootLayout;
    this.searchImage = searchImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSearchWithBackBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.SearchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.SearchViewLayout;
      LinearLayout searchViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchViewLayout == null) {
        break missingId;
      }

      id = R.id.backpress_button;
      ImageView backpressButton = ViewBindings.findChildViewById(rootView, id);
      if (backpressButton == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Taken from the root because findChildViewById skips the root view; it is the same cast
      // applied for rootView in the return below, so both fields hold one object.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.searchImage;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new CustomSearchWithBackBinding((LinearLayout) rootView, searchView, searchViewLayout,
          backpressButton, btnBack, rootLayout, searchImage, toolbar);
    }
    // Example: with toolbar absent, all five earlier lookups succeed, id is left at R.id.toolbar,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
