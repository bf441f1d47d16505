/*
 * Binds the add-to-playlist bottom sheet: a LinearLayout root with a RecyclerView and a song name
 * TextView. inflate builds the view tree and passes its root to bind, which finds both children
 * and builds the binding only when both exist.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

public final class AddPlaylistBootomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView playlistRecyclerView;

  @NonNull
  public final TextView songName;

  /**
   * Private, so every instance comes through bind with both children already found.
   */
  private AddPlaylistBootomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView playlistRecyclerView, @NonNull TextView songName) {
    this.rootView = rootView;
    this.playlistRecyclerView = playlistRecyclerView;
    this.songName = songName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPlaylistBootomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-based layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPlaylistBootomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the sheet's own root; attaching is done afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.add_playlist_bootom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPlaylistBootomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.playlist_recyclerview;
      RecyclerView playlistRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecyclerView == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new AddPlaylistBootomSheetBinding((LinearLayout) rootView, playlistRecyclerView,
          songName);
    }
    // id is whichever lookup failed first, e.g. R.id.playlist_recyclerview when the list is
    // absent, even if the TextView is absent as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
