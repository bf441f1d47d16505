/*
 * Holds typed references to the views of fragment_guide_flow, each found by id once when the
 * binding is built. inflate is the only way to create one: it inflates the layout, adds the root
 * to the parent only when asked, and wraps that root. getRoot hands the root back as the
 * fragment's view.
 */
package com.ixrovel.themelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrovel.themelib.R;

/**
 * Typed references to the views of fragment_guide_flow (GuideFlowFragment).
 */
public final class FragmentGuideFlowBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View backBtn;
  @NonNull public final TextView feedbackTxt;
  @NonNull public final EditText feedbackEditTextThought;
  @NonNull public final RecyclerView guideRv;
  @NonNull public final TextView improveTxt;
  @NonNull public final TextView nextSubmit;
  @NonNull public final TextView pageCount;
  @NonNull public final View viewFirst;
  @NonNull public final View viewSecond;

  /**
   * The constructor is private, so every instance comes from inflate with an already inflated
   * root.
   */
  private FragmentGuideFlowBinding(@NonNull View rootView) {
    this.rootView = rootView;
    backBtn = rootView.findViewById(R.id.backBtn);
    feedbackTxt = rootView.findViewById(R.id.feedbackTxt);
    feedbackEditTextThought = rootView.findViewById(R.id.feedbackEditTextThought);
    guideRv = rootView.findViewById(R.id.guideRv);
    improveTxt = rootView.findViewById(R.id.improveTxt);
    nextSubmit = rootView.findViewById(R.id.nextSubmit);
    pageCount = rootView.findViewById(R.id.pageCount);
    viewFirst = rootView.findViewById(R.id.viewFirst);
    viewSecond = rootView.findViewById(R.id.viewSecond);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuideFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // addView then attaches it only when attachToParent is true, in which case parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_guide_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FragmentGuideFlowBinding(root);
  }
}
