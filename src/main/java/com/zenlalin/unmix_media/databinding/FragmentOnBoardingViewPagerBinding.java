/*
 * Binds the onboarding page layout, whose root is a ScrollView. inflate builds the tree from
 * R.layout.fragment_on_boarding_view_pager and hands the root to bind. bind finds six required
 * child views by id and stores them in final public fields next to the root. If any id cannot be
 * found, bind throws a NullPointerException naming the first missing one, so a returned binding
 * always has every field set.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.unmix_media.R;

public final class FragmentOnBoardingViewPagerBinding implements ViewBinding {
  /**
   * bind casts the root to ScrollView, so the layout's outer element must stay a ScrollView or
   * binding fails with ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView newText1;

  @NonNull
  public final TextView newText2;

  @NonNull
  public final TextView subHeaderText;

  @NonNull
  public final LinearLayout text1LL;

  private FragmentOnBoardingViewPagerBinding(@NonNull ScrollView rootView,
      @NonNull TextView headerText, @NonNull ImageView mainImage, @NonNull TextView newText1,
      @NonNull TextView newText2, @NonNull TextView subHeaderText, @NonNull LinearLayout text1LL) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.mainImage = mainImage;
    this.newText1 = newText1;
    this.newText2 = newText2;
    this.subHeaderText = subHeaderText;
    this.text1LL = text1LL;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root typed as such, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_on_boarding_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingViewPagerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      // The layout ids new_text_1 and new_text_2 map to the fields newText1 and newText2.
      id = R.id.new_text_1;
      TextView newText1 = ViewBindings.findChildViewById(rootView, id);
      if (newText1 == null) {
        break missingId;
      }

      id = R.id.new_text_2;
      TextView newText2 = ViewBindings.findChildViewById(rootView, id);
      if (newText2 == null) {
        break missingId;
      }

      id = R.id.subHeaderText;
      TextView subHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderText == null) {
        break missingId;
      }

      id = R.id.text1LL;
      LinearLayout text1LL = ViewBindings.findChildViewById(rootView, id);
      if (text1LL == null) {
        break missingId;
      }

      return new FragmentOnBoardingViewPagerBinding((ScrollView) rootView, headerText, mainImage,
          newText1, newText2, subHeaderText, text1LL);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
