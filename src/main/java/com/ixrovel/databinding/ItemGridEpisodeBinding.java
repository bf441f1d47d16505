/*
 * Binds the grid episode item layout to the same five children as the list episode item: play and
 * podcast images plus date, duration and title texts. inflate builds R.layout.item_grid_episode,
 * adds it to the parent only on request, and returns the result of bind. bind finds each child by
 * id in turn and constructs the instance once all five exist. A missing child stops the search and
 * raises a NullPointerException that names it.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class ItemGridEpisodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView podcastImage;

  @NonNull
  public final TextView tvEpisodeDate;

  @NonNull
  public final TextView tvEpisodeDuration;

  @NonNull
  public final TextView tvEpisodeTitle;

  private ItemGridEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnPlay, @NonNull ImageView podcastImage,
      @NonNull TextView tvEpisodeDate, @NonNull TextView tvEpisodeDuration,
      @NonNull TextView tvEpisodeTitle) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.podcastImage = podcastImage;
    this.tvEpisodeDate = tvEpisodeDate;
    this.tvEpisodeDuration = tvEpisodeDuration;
    this.tvEpisodeTitle = tvEpisodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout
    // parameters without adding it. The addView step below is the only attachment, and it
    // dereferences parent.
    View root = inflater.inflate(R.layout.item_grid_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridEpisodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order of lookups decides which id is reported. With both podcastImage and
      // tvEpisodeTitle absent, the message names podcastImage, because it is checked second and
      // breaks first.
      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.podcastImage;
      ImageView podcastImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastImage == null) {
        break missingId;
      }

      id = R.id.tvEpisodeDate;
      TextView tvEpisodeDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeDate == null) {
        break missingId;
      }

      id = R.id.tvEpisodeDuration;
      TextView tvEpisodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeDuration == null) {
        break missingId;
      }

      id = R.id.tvEpisodeTitle;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, after every child is found; a root of another type
      // throws ClassCastException here.
      return new ItemGridEpisodeBinding((LinearLayout) rootView, btnPlay, podcastImage,
          tvEpisodeDate, tvEpisodeDuration, tvEpisodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
