/*
 * Finds thirteen views inside an inflated layout whose root is a RelativeLayout and keeps them,
 * with the root, in public final fields. Either inflate overload builds the view tree and hands it
 * to bind. bind looks up each id in a fixed order and passes all views to the private constructor,
 * or throws at the first id it cannot find. As a result, a built binding never has a null field.
 * Ten of the views are LinearLayouts, one is an ImageView and two are TextViews, so each must keep
 * that type in the layout.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * this class can be used to get properties from your binding class.
 */
public final class TrackBottomSheetMusicBinding implements ViewBinding {
  /**
   * Same object that getRoot returns, obtained in bind by casting the passed view to
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionAddtolist;

  @NonNull
  public final LinearLayout actionAddtoque;

  @NonNull
  public final LinearLayout actionDelete;

  @NonNull
  public final LinearLayout actionFavourites;

  @NonNull
  public final LinearLayout actionPlay;

  @NonNull
  public final LinearLayout actionPlayNext;

  @NonNull
  public final LinearLayout actionRemove;

  @NonNull
  public final LinearLayout actionRingtone;

  /**
   * An ImageView, unlike the other action fields, which are LinearLayouts, so the layout must keep
   * this id on an ImageView.
   */
  @NonNull
  public final ImageView actionShare;

  @NonNull
  public final LinearLayout edit;

  @NonNull
  public final TextView favRemoveFav;

  @NonNull
  public final TextView songName;

  @NonNull
  public final LinearLayout trim;

  /**
   * Private, so bind is the only path that creates an instance. The parameter order must match the
   * call in bind exactly.
   */
  private TrackBottomSheetMusicBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionAddtolist, @NonNull LinearLayout actionAddtoque,
      @NonNull LinearLayout actionDelete, @NonNull LinearLayout actionFavourites,
      @NonNull LinearLayout actionPlay, @NonNull LinearLayout actionPlayNext,
      @NonNull LinearLayout actionRemove, @NonNull LinearLayout actionRingtone,
      @NonNull ImageView actionShare, @NonNull LinearLayout edit, @NonNull TextView favRemoveFav,
      @NonNull TextView songName, @NonNull LinearLayout trim) {
    this.rootView = rootView;
    this.actionAddtolist = actionAddtolist;
    this.actionAddtoque = actionAddtoque;
    this.actionDelete = actionDelete;
    this.actionFavourites = actionFavourites;
    this.actionPlay = actionPlay;
    this.actionPlayNext = actionPlayNext;
    this.actionRemove = actionRemove;
    this.actionRingtone = actionRingtone;
    this.actionShare = actionShare;
    this.edit = edit;
    this.favRemoveFav = favRemoveFav;
    this.songName = songName;
    this.trim = trim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false. The result has no parent layout params and is
   * not added anywhere, and the null parent is allowed only because nothing is attached.
   */
  @NonNull
  public static TrackBottomSheetMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackBottomSheetMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own root rather than
    // parent; parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.track_bottom_sheet_music, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackBottomSheetMusicBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so that after a break it still holds the failed id for the
    // error message.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. If action_addtolist is found but
      // action_addtoque is not, for example, the message names action_addtoque and the later ids
      // are not checked.
      id = R.id.action_addtolist;
      LinearLayout actionAddtolist = ViewBindings.findChildViewById(rootView, id);
      if (actionAddtolist == null) {
        break missingId;
      }

      id = R.id.action_addtoque;
      LinearLayout actionAddtoque = ViewBindings.findChildViewById(rootView, id);
      if (actionAddtoque == null) {
        break missingId;
      }

      id = R.id.action_delete;
      LinearLayout actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.action_favourites;
      LinearLayout actionFavourites = ViewBindings.findChildViewById(rootView, id);
      if (actionFavourites == null) {
        break missingId;
      }

      id = R.id.action_play;
      LinearLayout actionPlay = ViewBindings.findChildViewById(rootView, id);
      if (actionPlay == null) {
        break missingId;
      }

      id = R.id.action_play_next;
      LinearLayout actionPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (actionPlayNext == null) {
        break missingId;
      }

      id = R.id.action_remove;
      LinearLayout actionRemove = ViewBindings.findChildViewById(rootView, id);
      if (actionRemove == null) {
        break missingId;
      }

      id = R.id.action_ringtone;
      LinearLayout actionRingtone = ViewBindings.findChildViewById(rootView, id);
      if (actionRingtone == null) {
        break missingId;
      }

      id = R.id.action_share;
      ImageView actionShare = ViewBindings.findChildViewById(rootView, id);
      if (actionShare == null) {
        break missingId;
      }

      id = R.id.edit;
      LinearLayout edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.fav_remove_fav;
      TextView favRemoveFav = ViewBindings.findChildViewById(rootView, id);
      if (favRemoveFav == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.trim;
      LinearLayout trim = ViewBindings.findChildViewById(rootView, id);
      if (trim == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new TrackBottomSheetMusicBinding((RelativeLayout) rootView, actionAddtolist,
          actionAddtoque, actionDelete, actionFavourites, actionPlay, actionPlayNext, actionRemove,
          actionRingtone, actionShare, edit, favRemoveFav, songName, trim);
    }
    // Converts the numeric id of the failed lookup into its full resource name, so the exception
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
