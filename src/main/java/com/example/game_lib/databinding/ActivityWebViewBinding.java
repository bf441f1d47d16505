/*
 * Inflates or wraps the activity_web_view layout and exposes its WebView, loading overlay and
 * content container as final fields. Both inflate overloads end in bind. bind looks up howToPlay
 * and loading, reuses the root as webViewContent, and throws naming the first absent id.
 */
package com.example.game_lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.game_lib.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView howToPlayWebView;

  @NonNull
  public final RelativeLayout loading;

  @NonNull
  public final ConstraintLayout webViewContent;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView howToPlayWebView, @NonNull RelativeLayout loading,
      @NonNull ConstraintLayout webViewContent) {
    this.rootView = rootView;
    this.howToPlayWebView = howToPlayWebView;
    this.loading = loading;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params, but attaching is done separately, so bind always
    // receives the new root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The layout id is howToPlay while the field is howToPlayWebView, so the id, not the field
      // name, must match when the layout is edited.
      id = R.id.howToPlay;
      WebView howToPlayWebView = ViewBindings.findChildViewById(rootView, id);
      if (howToPlayWebView == null) {
        break missingId;
      }

      id = R.id.loading;
      RelativeLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root holds this id, so no lookup is done, and rootView and webViewContent end up as
      // the same object.
      ConstraintLayout webViewContent = (ConstraintLayout) rootView;

      return new ActivityWebViewBinding((ConstraintLayout) rootView, howToPlayWebView, loading,
          webViewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
