/*
 * Keeps an ImageView and a TextView together with their root in final fields. The root is typed
 * only as View, so getRoot returns a plain View.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SdErrorBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorText;

  /**
   * Private; the three references are stored as passed.
   */
  private SdErrorBinding(@NonNull View rootView, @NonNull ImageView errorImage,
      @NonNull TextView errorText) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
