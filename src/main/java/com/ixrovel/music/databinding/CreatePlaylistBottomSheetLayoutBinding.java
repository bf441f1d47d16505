/*
 * Binds the create-playlist bottom sheet: a LinearLayout root holding cancel and create buttons, a
 * name EditText, two images, a song name TextView and an upload photo layout. inflate builds the
 * tree and passes its root to bind, which finds the seven children in a fixed order and builds the
 * binding only when all of them exist. Several field names differ from their ids, e.g.
 * playlistNameEdit is R.id.play_name_edt and uploadPhotoLayout is R.id.upload_photo, so search by
 * id when changing the layout.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;
import com.ixrovel.themelib.bottomsheet.RoundCornerImageView;

public final class CreatePlaylistBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button createButton;

  @NonNull
  public final EditText playlistNameEdit;

  @NonNull
  public final RoundCornerImageView playlistDrawable;

  @NonNull
  public final ImageView savedImage;

  @NonNull
  public final TextView songName;

  @NonNull
  public final RelativeLayout uploadPhotoLayout;

  /**
   * Private, so each instance comes from bind after all seven children were found non-null.
   */
  private CreatePlaylistBottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button createButton,
      @NonNull EditText playlistNameEdit, @NonNull RoundCornerImageView playlistDrawable,
      @NonNull ImageView savedImage, @NonNull TextView songName,
      @NonNull RelativeLayout uploadPhotoLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.playlistNameEdit = playlistNameEdit;
    this.playlistDrawable = playlistDrawable;
    this.savedImage = savedImage;
    this.songName = songName;
    this.uploadPhotoLayout = uploadPhotoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreatePlaylistBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePlaylistBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind receives the sheet's own root; attaching happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.create_playlist_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreatePlaylistBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported: with both R.id.savedImage and
      // R.id.song_name absent, the message names savedImage, since it is checked first.
      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.create;
      Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.play_name_edt;
      EditText playlistNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (playlistNameEdit == null) {
        break missingId;
      }

      id = R.id.playlist_drawable;
      // Looked up as the library's RoundCornerImageView, so a plain ImageView under this id would
      // throw ClassCastException.
      RoundCornerImageView playlistDrawable = ViewBindings.findChildViewById(rootView, id);
      if (playlistDrawable == null) {
        break missingId;
      }

      id = R.id.savedImage;
      ImageView savedImage = ViewBindings.findChildViewById(rootView, id);
      if (savedImage == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.upload_photo;
      // The last required child; passing this check is what lets the constructor run.
      RelativeLayout uploadPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhotoLayout == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new CreatePlaylistBottomSheetLayoutBinding((LinearLayout) rootView, cancelButton,
          createButton, playlistNameEdit, playlistDrawable, savedImage, songName,
          uploadPhotoLayout);
    }
    // id still holds the first id that failed, because every later lookup is skipped by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
