/*
 * Binds the success-payment dialog layout through bind, from a root view the caller has already
 * inflated. The binding exposes a cancel row, close and coin images, the content layout, and title
 * and message texts. bind either fills every field or throws.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.unmix_media.R;

public final class SuccessPaymentDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout cancelButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView imageCoin;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  private SuccessPaymentDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cancelButton, @NonNull ImageView closeButton,
      @NonNull ImageView imageCoin, @NonNull LinearLayout contentLayout,
      @NonNull TextView titleText, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.imageCoin = imageCoin;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessPaymentDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order cancelButton, closeButton, imageCoin, text, text1. id is set
      // before each one, so the exception names the first child not found.
      id = R.id.cancelButton;
      LinearLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imageCoin;
      ImageView imageCoin = ViewBindings.findChildViewById(rootView, id);
      if (imageCoin == null) {
        break missingId;
      }

      // contentLayout is not looked up: it is the root cast to LinearLayout, so it and rootView
      // are the same view.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The title comes from the child with id text and the message from text1, so the field names
      // differ from the ids.
      id = R.id.text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new SuccessPaymentDialogLayoutBinding((LinearLayout) rootView, cancelButton,
          closeButton, imageCoin, contentLayout, titleText, messageText);
    }
    // Example: with imageCoin absent, the block exits holding R.id.imageCoin, and its resource
    // name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
