/*
 * Binds a conversion options layout. bind looks up a format Spinner, a text label, a fetch area,
 * two Buttons, a lock icon and a file name EditText under the given root, and stores them in final
 * fields. The root itself must be a LinearLayout and doubles as optionsLayout. A missing child
 * stops binding at once with a NullPointerException naming that view's resource entry.
 */
package com.brivitor.audioextract.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivitor.audioextract.R;

public final class BaseOptionsLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Spinner audioFormatSpinner;

  /**
   * Same object as rootLayout; bind assigns the root view to both.
   */
  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final TextView convertText;

  @NonNull
  public final RelativeLayout fetchAudioLayout;

  @NonNull
  public final Button fetchVideoButton;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final Button showTrimLayoutButton;

  @NonNull
  public final EditText fileNameText;

  private BaseOptionsLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull Spinner audioFormatSpinner, @NonNull LinearLayout optionsLayout,
      @NonNull TextView convertText, @NonNull RelativeLayout fetchAudioLayout,
      @NonNull Button fetchVideoButton, @NonNull ImageView lockIcon,
      @NonNull Button showTrimLayoutButton, @NonNull EditText fileNameText) {
    this.rootLayout = rootLayout;
    this.audioFormatSpinner = audioFormatSpinner;
    this.optionsLayout = optionsLayout;
    this.convertText = convertText;
    this.fetchAudioLayout = fetchAudioLayout;
    this.fetchVideoButton = fetchVideoButton;
    this.lockIcon = lockIcon;
    this.showTrimLayoutButton = showTrimLayoutButton;
    this.fileNameText = fileNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BaseOptionsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order, and id is updated before each one, so breaking out leaves id
    // pointing at the view that was absent. For example, if converttext is missing, id still holds
    // R.id.converttext, the thrown message names it, and no later lookup runs.
    missingId: {
      id = R.id.audioFormatSpinner;
      Spinner audioFormatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (audioFormatSpinner == null) {
        break missingId;
      }

      // This casts the root itself rather than looking up a child, so it needs no null check. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout optionsLayout = (LinearLayout) rootView;

      id = R.id.converttext;
      TextView convertText = ViewBindings.findChildViewById(rootView, id);
      if (convertText == null) {
        break missingId;
      }

      id = R.id.fetchAudioFromSelectedPosition;
      RelativeLayout fetchAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (fetchAudioLayout == null) {
        break missingId;
      }

      id = R.id.fetchVideoFromSelectedPosition;
      Button fetchVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (fetchVideoButton == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.showTrimLayoutButton;
      Button showTrimLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (showTrimLayoutButton == null) {
        break missingId;
      }

      id = R.id.tv_fileName;
      EditText fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      return new BaseOptionsLayoutBinding((LinearLayout) rootView, audioFormatSpinner,
          optionsLayout, convertText, fetchAudioLayout, fetchVideoButton, lockIcon,
          showTrimLayoutButton, fileNameText);
    }
    // Reached only by a break; it resolves the numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
