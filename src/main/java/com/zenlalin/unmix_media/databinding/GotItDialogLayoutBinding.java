/*
 * Binds the "got it" dialog layout, whose root is a LinearLayout. inflate builds the tree from
 * R.layout.got_it_dialog_layout, and bind finds four required child views by id. bind stores them
 * in final public fields. If one cannot be found, bind throws a NullPointerException naming that
 * id, so callers get either a complete binding or an exception.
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

public final class GotItDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView gotItButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text1;

  private GotItDialogLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView gotItButton, @NonNull TextView text, @NonNull TextView text1) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.gotItButton = gotItButton;
    this.text = text;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GotItDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GotItDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.got_it_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GotItDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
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

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The cast needs the layout's outer element to be a LinearLayout.
      return new GotItDialogLayoutBinding((LinearLayout) rootView, closeButton, gotItButton, text,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
