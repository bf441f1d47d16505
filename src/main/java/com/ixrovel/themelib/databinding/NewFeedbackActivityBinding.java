/*
 * Holds typed references to the views of new_feedback_activity, each found by id once in the
 * private constructor. inflate inflates the layout with no parent and wraps its root, which
 * getRoot returns to the caller.
 */
package com.ixrovel.themelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.ixrovel.themelib.R;

/**
 * Typed references to the views of new_feedback_activity (NewFeedbackActivity).
 */
public final class NewFeedbackActivityBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View cancel;
  @NonNull public final EditText feedbackEditText;
  @NonNull public final View imgCard;
  @NonNull public final TextView imgCount;
  @NonNull public final View submitBtn;
  @NonNull public final TabLayout tabLayout;
  @NonNull public final RecyclerView vPagerFeedback;

  private NewFeedbackActivityBinding(@NonNull View rootView) {
    this.rootView = rootView;
    cancel = rootView.findViewById(R.id.cancel);
    feedbackEditText = rootView.findViewById(R.id.feedbackEditText);
    imgCard = rootView.findViewById(R.id.imgCard);
    imgCount = rootView.findViewById(R.id.imgCount);
    submitBtn = rootView.findViewById(R.id.submitBtn);
    tabLayout = rootView.findViewById(R.id.tabLayout);
    vPagerFeedback = rootView.findViewById(R.id.vPagerFeedback);
  }

  /**
   * This is the inflated layout root, the view the caller attaches as the screen's content.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params, and the
    // caller must attach it.
    return new NewFeedbackActivityBinding(inflater.inflate(R.layout.new_feedback_activity, null, false));
  }
}
