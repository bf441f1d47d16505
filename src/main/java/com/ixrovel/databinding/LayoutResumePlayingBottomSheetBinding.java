/*
 * Binds a bottom-sheet layout rooted at a RelativeLayout that holds two buttons, a checkbox, an
 * icon, a LinearLayout and two text views. inflate creates the layout and passes its root to bind.
 * bind resolves the seven children in a fixed order and returns an instance only when every one is
 * found; otherwise it throws with the first missing id. No listeners or state are set here, so
 * callers read the public fields after binding.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class LayoutResumePlayingBottomSheetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button yesButton;

  @NonNull
  public final CheckBox dontRemindCheckBox;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout dontRemindLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private LayoutResumePlayingBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull Button yesButton, @NonNull CheckBox dontRemindCheckBox,
      @NonNull ImageView appIcon, @NonNull LinearLayout dontRemindLayout,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.yesButton = yesButton;
    this.dontRemindCheckBox = dontRemindCheckBox;
    this.appIcon = appIcon;
    this.dontRemindLayout = dontRemindLayout;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResumePlayingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. Attaching is done by the addView below, because
    // inflating with attach true would return the parent rather than this sheet's root, and bind
    // would then look for children under the wrong view.
    View root = inflater.inflate(R.layout.layout_resume_playing_bottom_sheet, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResumePlayingBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      // Bound as CheckBox, so a different widget class under cbDontRemind makes the assignment
      // throw ClassCastException instead of the missing-view error.
      id = R.id.cbDontRemind;
      CheckBox dontRemindCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dontRemindCheckBox == null) {
        break missingId;
      }

      id = R.id.ivAppIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.llDontRemind;
      LinearLayout dontRemindLayout = ViewBindings.findChildViewById(rootView, id);
      if (dontRemindLayout == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups. A root of another type passes every null
      // check and then throws ClassCastException here.
      return new LayoutResumePlayingBottomSheetBinding((RelativeLayout) rootView, cancelButton,
          yesButton, dontRemindCheckBox, appIcon, dontRemindLayout, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
