/*
 * Gives typed, non-null references to the views of the activity_edit layout. inflate inflates the
 * layout, attaches it to the parent when asked, and hands the root to bind. bind looks up each
 * required child by id and then either builds the binding or throws, naming the first id it could
 * not find. The root must be a RelativeLayout because bind casts it.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

/**
 * Built only through bind, because the constructor is private.
 */
public final class ActivityEditBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout AlbumLL;

  @NonNull
  public final LinearLayout ArtistLL;

  @NonNull
  public final LinearLayout TrackLL;

  @NonNull
  public final EditText actionGenres;

  @NonNull
  public final EditText actionTrack;

  @NonNull
  public final EditText albumName;

  @NonNull
  public final EditText artistName;

  @NonNull
  public final TextView artistNameCopy;

  @NonNull
  public final ImageView backpressButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final LinearLayout deleteIcon;

  @NonNull
  public final LinearLayout editIcon;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final RelativeLayout editTagHeader;

  @NonNull
  public final LinearLayout genreLL;

  @NonNull
  public final TextView trackNameCopy;

  /**
   * Only stores references; bind has already checked that each one is non-null.
   */
  private ActivityEditBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout AlbumLL,
      @NonNull LinearLayout ArtistLL, @NonNull LinearLayout TrackLL,
      @NonNull EditText actionGenres, @NonNull EditText actionTrack, @NonNull EditText albumName,
      @NonNull EditText artistName, @NonNull TextView artistNameCopy,
      @NonNull ImageView backpressButton, @NonNull TextView confirmButton,
      @NonNull LinearLayout deleteIcon, @NonNull LinearLayout editIcon,
      @NonNull ImageView editImage, @NonNull RelativeLayout editTagHeader,
      @NonNull LinearLayout genreLL, @NonNull TextView trackNameCopy) {
    this.rootView = rootView;
    this.AlbumLL = AlbumLL;
    this.ArtistLL = ArtistLL;
    this.TrackLL = TrackLL;
    this.actionGenres = actionGenres;
    this.actionTrack = actionTrack;
    this.albumName = albumName;
    this.artistName = artistName;
    this.artistNameCopy = artistNameCopy;
    this.backpressButton = backpressButton;
    this.confirmButton = confirmButton;
    this.deleteIcon = deleteIcon;
    this.editIcon = editIcon;
    this.editImage = editImage;
    this.editTagHeader = editTagHeader;
    this.genreLL = genreLL;
    this.trackNameCopy = trackNameCopy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to create LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the layout root itself is returned and any
    // attaching happens below.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a break id still holds the missing one; the
    // lookup order decides which id is reported when several are missing.
    missingId: {
      id = R.id.AlbumLL;
      // findChildViewById searches the subtrees of rootView's children, not rootView itself.
      LinearLayout AlbumLL = ViewBindings.findChildViewById(rootView, id);
      if (AlbumLL == null) {
        break missingId;
      }

      id = R.id.ArtistLL;
      LinearLayout ArtistLL = ViewBindings.findChildViewById(rootView, id);
      if (ArtistLL == null) {
        break missingId;
      }

      id = R.id.TrackLL;
      LinearLayout TrackLL = ViewBindings.findChildViewById(rootView, id);
      if (TrackLL == null) {
        break missingId;
      }

      id = R.id.action_genres;
      EditText actionGenres = ViewBindings.findChildViewById(rootView, id);
      if (actionGenres == null) {
        break missingId;
      }

      id = R.id.action_track;
      EditText actionTrack = ViewBindings.findChildViewById(rootView, id);
      if (actionTrack == null) {
        break missingId;
      }

      id = R.id.album_name;
      EditText albumName = ViewBindings.findChildViewById(rootView, id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.artist_name;
      EditText artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      // The lookup is generic, so a view of another type at this id fails with a
      // ClassCastException on assignment rather than with the missing-view error.
      id = R.id.artist_name_copy;
      TextView artistNameCopy = ViewBindings.findChildViewById(rootView, id);
      if (artistNameCopy == null) {
        break missingId;
      }

      // Ids are shared across layouts, so this finds backpress_button only inside this root's
      // subtree.
      id = R.id.backpress_button;
      ImageView backpressButton = ViewBindings.findChildViewById(rootView, id);
      if (backpressButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      LinearLayout deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      LinearLayout editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.edit_image;
      ImageView editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.edit_tag_header;
      RelativeLayout editTagHeader = ViewBindings.findChildViewById(rootView, id);
      if (editTagHeader == null) {
        break missingId;
      }

      id = R.id.genreLL;
      LinearLayout genreLL = ViewBindings.findChildViewById(rootView, id);
      if (genreLL == null) {
        break missingId;
      }

      // The last lookup; if only this view is absent, the exception names track_name_copy.
      id = R.id.track_name_copy;
      TextView trackNameCopy = ViewBindings.findChildViewById(rootView, id);
      if (trackNameCopy == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; a root that is not a RelativeLayout throws
      // a ClassCastException here.
      return new ActivityEditBinding((RelativeLayout) rootView, AlbumLL, ArtistLL, TrackLL,
          actionGenres, actionTrack, albumName, artistName, artistNameCopy, backpressButton,
          confirmButton, deleteIcon, editIcon, editImage, editTagHeader, genreLL, trackNameCopy);
    }
    // getResourceName returns the full package:type/entry form, which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
