/*
 * Binds a search bar layout whose root is a CardView, exposing an EditText, its LinearLayout
 * container, two ImageViews and the root itself as cardContainer. bind finds four children by id
 * in order, SearchView, SearchViewLayout, backpress_button and searchImage, then takes
 * cardContainer from the root and builds the binding. The first id that is not found ends in a
 * NullPointerException that names it.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class CustomSearchBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Typed as EditText although its id is R.id.SearchView; the generic lookup result is cast on
   * assignment, so a view of another type under that id throws ClassCastException.
   */
  @NonNull
  public final EditText searchView;

  @NonNull
  public final LinearLayout searchViewLayout;

  @NonNull
  public final ImageView backpressButton;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final CardView cardContainer;

  private CustomSearchBinding(@NonNull CardView rootView, @NonNull EditText searchView,
      @NonNull LinearLayout searchViewLayout, @NonNull ImageView backpressButton,
      @NonNull ImageView searchImage, @NonNull CardView cardContainer) {
    this.rootView = rootView;
    this.searchView = searchView;
    this.searchViewLayout = searchViewLayout;
    this.backpressButton = backpressButton;
    this.searchImage = searchImage;
    this.cardContainer = cardContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSearchBinding bind(@NonNull View rootView) {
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

      id = R.id.searchImage;
      ImageView searchImage = ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      // Taken from the root instead of a child lookup, since findChildViewById never returns the
      // root; it is the same object as rootView, and both casts require the root to be a CardView.
      CardView cardContainer = (CardView) rootView;

      return new CustomSearchBinding((CardView) rootView, searchView, searchViewLayout,
          backpressButton, searchImage, cardContainer);
    }
    // Example: if searchImage is absent, the first three lookups succeed, id is left at
    // R.id.searchImage and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
