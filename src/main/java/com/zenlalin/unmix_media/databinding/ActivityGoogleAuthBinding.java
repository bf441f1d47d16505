/*
 * Turns one screen layout into an object holding its root and eleven child views found by id, plus
 * the root itself stored again as mainContent. Inflate only produces the view tree and hands it to
 * bind, and bind alone calls the private constructor. One child, paymentScreen, is not kept as a
 * plain view: the view found under that id is passed to the bind of its own binding type, and the
 * resulting object is stored. Bind returns only when all eleven lookups succeed; otherwise it
 * throws, naming the first id it failed to find.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.unmix_media.R;

public final class ActivityGoogleAuthBinding implements ViewBinding {
  /**
   * The top-level view; bind casts the root to RelativeLayout, so any other root class fails with
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainerBottom;

  @NonNull
  public final TextView audioText;

  @NonNull
  public final LinearLayout googleAuth;

  @NonNull
  public final ProgressBar googleAuthProgressBar;

  @NonNull
  public final RelativeLayout googleAuthScreen;

  @NonNull
  public final ImageView image1;

  /**
   * The same object as rootView, assigned from the root by cast instead of an id lookup.
   */
  @NonNull
  public final RelativeLayout mainContent;

  /**
   * Holds a binding object for a nested layout, not a View; its own fields give access to the
   * views inside the paymentScreen subtree.
   */
  @NonNull
  public final SuccessPaymentDialogLayoutBinding paymentScreen;

  @NonNull
  public final TextView policyText;

  @NonNull
  public final CheckBox termsCheckBox;

  @NonNull
  public final FrameLayout unMixFrameLayout;

  @NonNull
  public final TextView unmixText;

  /**
   * Private: only bind creates instances, after every lookup it performs has found a view.
   */
  private ActivityGoogleAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainerBottom, @NonNull TextView audioText,
      @NonNull LinearLayout googleAuth, @NonNull ProgressBar googleAuthProgressBar,
      @NonNull RelativeLayout googleAuthScreen, @NonNull ImageView image1,
      @NonNull RelativeLayout mainContent,
      @NonNull SuccessPaymentDialogLayoutBinding paymentScreen, @NonNull TextView policyText,
      @NonNull CheckBox termsCheckBox, @NonNull FrameLayout unMixFrameLayout,
      @NonNull TextView unmixText) {
    this.rootView = rootView;
    this.adViewContainerBottom = adViewContainerBottom;
    this.audioText = audioText;
    this.googleAuth = googleAuth;
    this.googleAuthProgressBar = googleAuthProgressBar;
    this.googleAuthScreen = googleAuthScreen;
    this.image1 = image1;
    this.mainContent = mainContent;
    this.paymentScreen = paymentScreen;
    this.policyText = policyText;
    this.termsCheckBox = termsCheckBox;
    this.unMixFrameLayout = unMixFrameLayout;
    this.unmixText = unmixText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container for the root's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so inflate returns the layout's root, not the parent; the root is attached
    // manually below when asked.
    View root = inflater.inflate(R.layout.activity_google_auth, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleAuthBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing id breaks out and is reported.
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break leaves the failing id in place for the
      // message below.
      id = R.id.ad_view_container_bottom;
      // The generic lookup takes its type from the assignment, so a view with this id but a
      // different class throws ClassCastException here.
      FrameLayout adViewContainerBottom = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainerBottom == null) {
        break missingId;
      }

      id = R.id.audioText;
      TextView audioText = ViewBindings.findChildViewById(rootView, id);
      if (audioText == null) {
        break missingId;
      }

      id = R.id.googleAuth;
      LinearLayout googleAuth = ViewBindings.findChildViewById(rootView, id);
      if (googleAuth == null) {
        break missingId;
      }

      id = R.id.googleAuthProgressBar;
      ProgressBar googleAuthProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (googleAuthProgressBar == null) {
        break missingId;
      }

      id = R.id.googleAuthScreen;
      RelativeLayout googleAuthScreen = ViewBindings.findChildViewById(rootView, id);
      if (googleAuthScreen == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      // Needs no check: it is the non-null root, cast the same way as in the constructor call
      // below.
      RelativeLayout mainContent = (RelativeLayout) rootView;

      id = R.id.paymentScreen;
      // Looked up as a plain View, so no cast check happens on this assignment; the type that
      // matters is fixed by the nested bind below.
      View paymentScreen = ViewBindings.findChildViewById(rootView, id);
      if (paymentScreen == null) {
        break missingId;
      }
      // Runs before policyText, termsCheckBox, unMixFrameLayout and unmixText are checked, so the
      // nested bind runs even when one of those later views turns out to be missing.
      SuccessPaymentDialogLayoutBinding binding_paymentScreen = SuccessPaymentDialogLayoutBinding.bind(paymentScreen);

      id = R.id.policyText;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      id = R.id.termsCheckBox;
      CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.unMixFrameLayout;
      FrameLayout unMixFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (unMixFrameLayout == null) {
        break missingId;
      }

      id = R.id.unmix_text;
      TextView unmixText = ViewBindings.findChildViewById(rootView, id);
      if (unmixText == null) {
        break missingId;
      }

      return new ActivityGoogleAuthBinding((RelativeLayout) rootView, adViewContainerBottom,
          audioText, googleAuth, googleAuthProgressBar, googleAuthScreen, image1, mainContent,
          binding_paymentScreen, policyText, termsCheckBox, unMixFrameLayout, unmixText);
    }
    // Reached only after a break; for example, if termsCheckBox is absent, id still equals
    // R.id.termsCheckBox and the message names it in the form package:id/termsCheckBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
