/*
 * Binds a dialog layout whose root is a RelativeLayout, exposing that root twice, as rootView and
 * as dialogContainer, alongside two TextViews and an inner RelativeLayout. bind looks up three
 * children by id in order, copyNo, copyyes, then shape, and throws a NullPointerException naming
 * the first id not found; otherwise it hands all five references to the private constructor.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class CopydialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView copyNo;

  /**
   * Bound from the id copyyes, whose letter case differs from this field's name.
   */
  @NonNull
  public final TextView copyYes;

  @NonNull
  public final RelativeLayout dialogContainer;

  @NonNull
  public final RelativeLayout shape;

  private CopydialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView copyNo,
      @NonNull TextView copyYes, @NonNull RelativeLayout dialogContainer,
      @NonNull RelativeLayout shape) {
    this.rootView = rootView;
    this.copyNo = copyNo;
    this.copyYes = copyYes;
    this.dialogContainer = dialogContainer;
    this.shape = shape;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CopydialogBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.copyNo;
      TextView copyNo = ViewBindings.findChildViewById(rootView, id);
      if (copyNo == null) {
        break missingId;
      }

      id = R.id.copyyes;
      TextView copyYes = ViewBindings.findChildViewById(rootView, id);
      if (copyYes == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because findChildViewById skips the root and
      // would never return it; it ends up the same object as rootView.
      RelativeLayout dialogContainer = (RelativeLayout) rootView;

      id = R.id.shape;
      RelativeLayout shape = ViewBindings.findChildViewById(rootView, id);
      if (shape == null) {
        break missingId;
      }

      return new CopydialogBinding((RelativeLayout) rootView, copyNo, copyYes, dialogContainer,
          shape);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
