/*
 * Binds the download bottom sheet layout. inflate creates the view tree from
 * R.layout.download_bottomsheet, and bind finds five required child views by id. bind keeps those
 * views, with the LinearLayout root, in final public fields. A missing id makes bind throw a
 * NullPointerException naming that id, so no binding is ever returned with an absent view.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlalin.unmix_media.R;

public final class DownloadBottomsheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView downloadLottie;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final TextView filePath;

  @NonNull
  public final TextView sendEmailButton;

  @NonNull
  public final TextView text;

  private DownloadBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView downloadLottie, @NonNull TextView downloadStatus,
      @NonNull TextView filePath, @NonNull TextView sendEmailButton, @NonNull TextView text) {
    this.rootView = rootView;
    this.downloadLottie = downloadLottie;
    this.downloadStatus = downloadStatus;
    this.filePath = filePath;
    this.sendEmailButton = sendEmailButton;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.downloadLottie;
      LottieAnimationView downloadLottie = ViewBindings.findChildViewById(rootView, id);
      if (downloadLottie == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      // The layout id is file_path while the field is filePath.
      id = R.id.file_path;
      TextView filePath = ViewBindings.findChildViewById(rootView, id);
      if (filePath == null) {
        break missingId;
      }

      id = R.id.sendEmailButton;
      TextView sendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast needs the layout's outer element to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new DownloadBottomsheetBinding((LinearLayout) rootView, downloadLottie,
          downloadStatus, filePath, sendEmailButton, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
