/*
 * Holds the playlist screen's RelativeLayout root, its add-videos text, the RecyclerView and an
 * empty-state pair of image holder and text. bind resolves the four ids in order and throws a
 * NullPointerException naming the first one not found.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.music.R;

/**
 * View binding for playlist_fragment, the video playlist screens (PlaylistVideoFragment).
 */
public final class PlaylistFragmentBinding implements ViewBinding {
  /**
   * This field is public, so the root is reachable both directly and through getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView addVideos;

  @NonNull
  public final RecyclerView playlistRecyclerView;

  @NonNull
  public final LinearLayout zrpImage;

  @NonNull
  public final TextView zrpText;

  /**
   * Stores the views bind found, and being private, leaves bind as the only way to build one.
   */
  private PlaylistFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView addVideos, @NonNull RecyclerView playlistRecyclerView, @NonNull LinearLayout zrpImage, @NonNull TextView zrpText) {
    this.rootView = rootView;
    this.addVideos = addVideos;
    this.playlistRecyclerView = playlistRecyclerView;
    this.zrpImage = zrpImage;
    this.zrpText = zrpText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.playlist_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_videos;
      TextView addVideos = ViewBindings.findChildViewById(rootView, id);
      if (addVideos == null) {
        break missingId;
      }

      id = R.id.playlist_recyclerview;
      RecyclerView playlistRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (playlistRecyclerView == null) {
        break missingId;
      }

      // Resource ids are case-sensitive, so this lookup must match ZRPImage exactly even though
      // the field is spelled zrpImage.
      id = R.id.ZRPImage;
      LinearLayout zrpImage = ViewBindings.findChildViewById(rootView, id);
      if (zrpImage == null) {
        break missingId;
      }

      id = R.id.zrpText;
      TextView zrpText = ViewBindings.findChildViewById(rootView, id);
      if (zrpText == null) {
        break missingId;
      }

      // The root cast expects a RelativeLayout at the top of the layout.
      return new PlaylistFragmentBinding((RelativeLayout) rootView, addVideos, playlistRecyclerView, zrpImage, zrpText);
    }
    // This point is reached only by break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
