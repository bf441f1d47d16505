/*
 * Wraps one screen layout in an object exposing its root, twenty-one child views found by id, and
 * the root again as mainContent. Inflate builds the view tree and passes it to bind; bind performs
 * the lookups one after another and alone calls the private constructor. Every field holds a plain
 * view, with no nested bindings. When any lookup finds nothing, bind throws instead of returning,
 * and the exception names the first id in lookup order that was absent, so a returned object never
 * has an empty field.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.unmix_media.R;

public final class ActivityUploadFileBinding implements ViewBinding {
  /**
   * The top-level view; bind casts the root to RelativeLayout, so a root of another class throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView availablecredit;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView creditWarning;

  @NonNull
  public final RelativeLayout dataScreen;

  @NonNull
  public final RelativeLayout fiveStem;

  @NonNull
  public final RelativeLayout fourStem;

  @NonNull
  public final RelativeLayout goToNextScreen;

  /**
   * The same object as rootView: bind assigns it by casting the root, not by looking up an id.
   */
  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final TextView packName;

  @NonNull
  public final TextView price;

  @NonNull
  public final RelativeLayout progressScreen;

  @NonNull
  public final RelativeLayout sixStem;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final RelativeLayout twoStem;

  @NonNull
  public final RelativeLayout view1;

  @NonNull
  public final RelativeLayout view2;

  @NonNull
  public final RelativeLayout view3;

  @NonNull
  public final RelativeLayout view4;

  /**
   * Private, so objects come only from bind, which passes twenty-three non-null views: the root,
   * the root again as mainContent, and twenty-one found views.
   */
  private ActivityUploadFileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView availablecredit, @NonNull ImageView backButton,
      @NonNull TextView creditWarning, @NonNull RelativeLayout dataScreen,
      @NonNull RelativeLayout fiveStem, @NonNull RelativeLayout fourStem,
      @NonNull RelativeLayout goToNextScreen, @NonNull RelativeLayout mainContent,
      @NonNull TextView packName, @NonNull TextView price, @NonNull RelativeLayout progressScreen,
      @NonNull RelativeLayout sixStem, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text5, @NonNull TextView text6, @NonNull RelativeLayout toolbar,
      @NonNull RelativeLayout twoStem, @NonNull RelativeLayout view1, @NonNull RelativeLayout view2,
      @NonNull RelativeLayout view3, @NonNull RelativeLayout view4) {
    this.rootView = rootView;
    this.availablecredit = availablecredit;
    this.backButton = backButton;
    this.creditWarning = creditWarning;
    this.dataScreen = dataScreen;
    this.fiveStem = fiveStem;
    this.fourStem = fourStem;
    this.goToNextScreen = goToNextScreen;
    this.mainContent = mainContent;
    this.packName = packName;
    this.price = price;
    this.progressScreen = progressScreen;
    this.sixStem = sixStem;
    this.text1 = text1;
    this.text2 = text2;
    this.text5 = text5;
    this.text6 = text6;
    this.toolbar = toolbar;
    this.twoStem = twoStem;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  /**
   * Returns rootView, the same object held in mainContent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The only entry point that inflates; callers wanting a detached view pass null and false.
   */
  @NonNull
  public static ActivityUploadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so inflate returns this layout's root instead of the parent; the root is
    // attached manually below when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_upload_file, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      // Attaching happens before bind, so the views are found in a tree that is already in the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadFileBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id breaks out and is reported.
    int id;
    missingId: {
      // id is reassigned before every lookup so that, after a break, it holds exactly the id that
      // found nothing.
      id = R.id.availablecredit;
      // The generic lookup takes its type from this assignment; a view with the right id but
      // another class throws ClassCastException instead of breaking out.
      TextView availablecredit = ViewBindings.findChildViewById(rootView, id);
      if (availablecredit == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.creditWarning;
      TextView creditWarning = ViewBindings.findChildViewById(rootView, id);
      if (creditWarning == null) {
        break missingId;
      }

      id = R.id.dataScreen;
      RelativeLayout dataScreen = ViewBindings.findChildViewById(rootView, id);
      if (dataScreen == null) {
        break missingId;
      }

      id = R.id.fiveStem;
      RelativeLayout fiveStem = ViewBindings.findChildViewById(rootView, id);
      if (fiveStem == null) {
        break missingId;
      }

      id = R.id.fourStem;
      RelativeLayout fourStem = ViewBindings.findChildViewById(rootView, id);
      if (fourStem == null) {
        break missingId;
      }

      id = R.id.goToNextScreen;
      RelativeLayout goToNextScreen = ViewBindings.findChildViewById(rootView, id);
      if (goToNextScreen == null) {
        break missingId;
      }

      // Taken by cast with no null check, since it is the root that bind was given.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      id = R.id.packName;
      TextView packName = ViewBindings.findChildViewById(rootView, id);
      if (packName == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.progressScreen;
      RelativeLayout progressScreen = ViewBindings.findChildViewById(rootView, id);
      if (progressScreen == null) {
        break missingId;
      }

      id = R.id.sixStem;
      RelativeLayout sixStem = ViewBindings.findChildViewById(rootView, id);
      if (sixStem == null) {
        break missingId;
      }

      // text1, text2, text5 and text6 are separate ids, each checked on its own; one being absent
      // stops bind at that point.
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twoStem;
      RelativeLayout twoStem = ViewBindings.findChildViewById(rootView, id);
      if (twoStem == null) {
        break missingId;
      }

      id = R.id.view1;
      RelativeLayout view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      RelativeLayout view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      RelativeLayout view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor means all twenty-one ids were found.
      id = R.id.view4;
      RelativeLayout view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The root is cast again here, giving the same object already stored in mainContent.
      return new ActivityUploadFileBinding((RelativeLayout) rootView, availablecredit, backButton,
          creditWarning, dataScreen, fiveStem, fourStem, goToNextScreen, mainContent, packName,
          price, progressScreen, sixStem, text1, text2, text5, text6, toolbar, twoStem, view1, view2,
          view3, view4);
    }
    // Only a break leads here; for example, with both price and view4 absent, price is checked
    // first, so id is R.id.price and the message names it as package:id/price.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException at bind time; nothing is returned, so
    // callers never get a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
