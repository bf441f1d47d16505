/*
 * Binds the create_playlist layout: a LinearLayout root with two Buttons, an EditText, two
 * RoundCornerImageViews, two TextViews and a RelativeLayout. inflate delegates to inflateAttached
 * with no parent; inflateAttached inflates the layout, adds it to a parent when asked and passes
 * the root to bind. bind finds the eight children by id in a fixed order and builds the binding
 * only when all are present; otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;
import com.ixrovel.themelib.bottomsheet.RoundCornerImageView;

public final class CreatePlaylistBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button create;

  @NonNull
  public final EditText playlist;

  @NonNull
  public final RoundCornerImageView playlistDrawable;

  @NonNull
  public final RoundCornerImageView savedImage;

  @NonNull
  public final TextView songName;

  @NonNull
  public final RelativeLayout uploadPhoto;

  @NonNull
  public final TextView warning;

  private CreatePlaylistBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull Button create, @NonNull EditText playlist,
      @NonNull RoundCornerImageView playlistDrawable, @NonNull RoundCornerImageView savedImage,
      @NonNull TextView songName, @NonNull RelativeLayout uploadPhoto, @NonNull TextView warning) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.create = create;
    this.playlist = playlist;
    this.playlistDrawable = playlistDrawable;
    this.savedImage = savedImage;
    this.songName = songName;
    this.uploadPhoto = uploadPhoto;
    this.warning = warning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from, so the root's layout
   * attributes are not applied until the caller adds it somewhere.
   */
  @NonNull
  public static CreatePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static CreatePlaylistBinding inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the layout's root; the attach,
    // when wanted, is the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.create_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, cancel first and warning last; the first null stops the search, so
   * a layout lacking both song_name and warning reports song_name.
   */
  @NonNull
  public static CreatePlaylistBinding bind(@NonNull View view) {
    // id always holds the last looked-up view id, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(view, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.create;
      Button create = ViewBindings.findChildViewById(view, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.playlist;
      EditText playlist = ViewBindings.findChildViewById(view, id);
      if (playlist == null) {
        break missingId;
      }

      id = R.id.playlist_drawable;
      RoundCornerImageView playlistDrawable = ViewBindings.findChildViewById(view, id);
      if (playlistDrawable == null) {
        break missingId;
      }

      id = R.id.savedImage;
      RoundCornerImageView savedImage = ViewBindings.findChildViewById(view, id);
      if (savedImage == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(view, id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.upload_photo;
      RelativeLayout uploadPhoto = ViewBindings.findChildViewById(view, id);
      if (uploadPhoto == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(view, id);
      if (warning == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though all
      // eight children were found.
      return new CreatePlaylistBinding((LinearLayout) view, cancel, create, playlist,
          playlistDrawable, savedImage, songName, uploadPhoto, warning);
    }
    // Reached only through a break, with id holding the lookup that returned null.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
