/*
 * Binds a toolbar row with cancel and home image buttons under a LinearLayout root. bind checks
 * the two children in order and throws a NullPointerException naming the first missing one.
 * FragmentFinalSavedBinding calls it on its nested toolbar view.
 */
package com.brivitor.audioextract.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivitor.audioextract.R;

public final class FinalActivityToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView homeButton;

  /**
   * Same object as rootLayout; bind passes the root view in for both.
   */
  @NonNull
  public final LinearLayout container;

  private FinalActivityToolbarBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView cancelButton, @NonNull ImageView homeButton,
      @NonNull LinearLayout container) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.homeButton = homeButton;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FinalActivityToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If btn_cancel is missing, home is never checked.
    missingId: {
      id = R.id.btn_cancel;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.home;
      ImageView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot be missing. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new FinalActivityToolbarBinding((LinearLayout) rootView, cancelButton, homeButton,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
