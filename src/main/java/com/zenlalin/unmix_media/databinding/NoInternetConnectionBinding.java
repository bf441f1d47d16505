/*
 * Binds the no_internet_connection layout: a LinearLayout root holding a close image, a got-it
 * text, an image and a text view, each exposed as a final field. The inflate overloads build the
 * view tree and pass it to bind. bind looks up each child and either returns a fully populated
 * binding or throws.
 */
package com.zenlalin.unmix_media.databinding;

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

import com.zenlalin.unmix_media.R;

public final class NoInternetConnectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView gotItButton;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView text;

  private NoInternetConnectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView gotItButton, @NonNull ImageView img,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gotItButton = gotItButton;
    this.img = img;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params come from it, but attachToRoot is false. The root is
    // added by hand only when attachToParent is true, and bind then runs on that same root.
    View root = inflater.inflate(R.layout.no_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetConnectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id naming
    // the first child not found. The order is closeButton, gotItButton, img, text, and the root
    // itself is cast to LinearLayout.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.gotItButton;
      TextView gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new NoInternetConnectionBinding((LinearLayout) rootView, closeButton, gotItButton,
          img, text);
    }
    // Example: if gotItButton is absent, id is R.id.gotItButton and the message is the prefix
    // followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
