/*
 * Wraps the LinearLayout root of one video's action sheet and its eleven TextView rows, from the
 * title to share, rename and delete. inflate creates the view unattached and adds it only when
 * asked. bind looks the ids up one by one and throws a NullPointerException naming the first id
 * absent from the root's children.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

/**
 * View binding for video_bottom_sheet, the action sheet of one video (PlayListVideoBottomSheet).
 */
public final class VideoBottomSheetBinding implements ViewBinding {
  /**
   * This field is public, and the same root is also returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addToPlaylist;

  @NonNull
  public final TextView addToQueue;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView playAll;

  @NonNull
  public final TextView playBackground;

  @NonNull
  public final TextView playNext;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView rename;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView title;

  /**
   * This constructor is private, and bind calls it once all eleven rows are found.
   */
  private VideoBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView addToPlaylist, @NonNull TextView addToQueue, @NonNull TextView delete, @NonNull TextView details, @NonNull TextView playAll, @NonNull TextView playBackground, @NonNull TextView playNext, @NonNull TextView remove, @NonNull TextView rename, @NonNull TextView share, @NonNull TextView title) {
    this.rootView = rootView;
    this.addToPlaylist = addToPlaylist;
    this.addToQueue = addToQueue;
    this.delete = delete;
    this.details = details;
    this.playAll = playAll;
    this.playBackground = playBackground;
    this.playNext = playNext;
    this.remove = remove;
    this.rename = rename;
    this.share = share;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only shapes layout params; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.video_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error, so with both delete and share missing the message names
    // delete, which is checked earlier.
    missingId: {
      id = R.id.add_to_playlist;
      TextView addToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylist == null) {
        break missingId;
      }

      id = R.id.add_to_queue;
      TextView addToQueue = ViewBindings.findChildViewById(rootView, id);
      if (addToQueue == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.play_all;
      TextView playAll = ViewBindings.findChildViewById(rootView, id);
      if (playAll == null) {
        break missingId;
      }

      id = R.id.play_background;
      TextView playBackground = ViewBindings.findChildViewById(rootView, id);
      if (playBackground == null) {
        break missingId;
      }

      id = R.id.play_next;
      TextView playNext = ViewBindings.findChildViewById(rootView, id);
      if (playNext == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.rename;
      TextView rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      // The lookup searches only under this sheet's root, so a view with the same id elsewhere in
      // the window is not picked up.
      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // title is the last lookup, so its absence is reported only when every earlier row was
      // found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new VideoBottomSheetBinding((LinearLayout) rootView, addToPlaylist, addToQueue, delete, details, playAll, playBackground, playNext, remove, rename, share, title);
    }
    // This point is reached only by break, and getResourceName turns id, the view that was not
    // found, into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
