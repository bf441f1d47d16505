/*
 * Gives typed references to the views of the activity_lyrics layout, including a nested binding
 * for the copydialog view. inflate inflates without attaching, optionally adds the root to the
 * parent, and calls bind. bind finds the four children in a fixed order and throws on the first
 * missing id. The root must be a RelativeLayout.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class ActivityLyricsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A binding object for the view found at the copydialog id, not a plain view.
   */
  @NonNull
  public final CopydialogBinding copydialog;

  /**
   * Held only as a View, so any view type at this id is accepted.
   */
  @NonNull
  public final View gradientShadow;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final WebView webView;

  private ActivityLyricsBinding(@NonNull RelativeLayout rootView,
      @NonNull CopydialogBinding copydialog, @NonNull View gradientShadow,
      @NonNull Toolbar myToolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.copydialog = copydialog;
    this.gradientShadow = gradientShadow;
    this.myToolbar = myToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLyricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLyricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching happens only through addView below.
    View root = inflater.inflate(R.layout.activity_lyrics, parent, false);
    // A null parent with attachToParent true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLyricsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup so that after a break it names the missing view.
    missingId: {
      id = R.id.copydialog;
      View copydialog = ViewBindings.findChildViewById(rootView, id);
      if (copydialog == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding right away, before the remaining lookups run.
      CopydialogBinding binding_copydialog = CopydialogBinding.bind(copydialog);

      id = R.id.gradientShadow;
      View gradientShadow = ViewBindings.findChildViewById(rootView, id);
      if (gradientShadow == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      // The Toolbar is the androidx.appcompat one, so a framework Toolbar at this id fails the
      // cast on assignment.
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a root that is not a RelativeLayout throws a
      // ClassCastException here.
      return new ActivityLyricsBinding((RelativeLayout) rootView, binding_copydialog, gradientShadow,
          myToolbar, webView);
    }
    // The full resource name of the first missing id becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
