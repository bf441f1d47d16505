/*
 * Holds typed references to a LinearLayout row and four of its child views so callers can reach
 * them without repeated id lookups. inflate builds the layout and passes the new root to bind.
 * bind resolves each child id in turn and throws if any is absent, so every field of a returned
 * instance is non-null.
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

public final class ItemTrendingPodcastBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView podcastImage;

  @NonNull
  public final TextView podcastDescription;

  @NonNull
  public final TextView podcastEpisodes;

  @NonNull
  public final TextView podcastTitle;

  private ItemTrendingPodcastBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView podcastImage, @NonNull TextView podcastDescription,
      @NonNull TextView podcastEpisodes, @NonNull TextView podcastTitle) {
    this.rootView = rootView;
    this.podcastImage = podcastImage;
    this.podcastDescription = podcastDescription;
    this.podcastEpisodes = podcastEpisodes;
    this.podcastTitle = podcastTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendingPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the parent only supplies layout params. With true,
    // LayoutInflater returns the parent instead of the new root, and bind would then search the
    // wrong view. A true attachToParent therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_trending_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendingPodcastBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.podcastImage;
      ImageView podcastImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastImage == null) {
        break missingId;
      }

      id = R.id.tvPodcastDescription;
      TextView podcastDescription = ViewBindings.findChildViewById(rootView, id);
      if (podcastDescription == null) {
        break missingId;
      }

      id = R.id.tvPodcastEpsodes;
      TextView podcastEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (podcastEpisodes == null) {
        break missingId;
      }

      id = R.id.tvPodcastTitle;
      TextView podcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (podcastTitle == null) {
        break missingId;
      }

      // The cast runs only after all four children are found, so a root that is not a LinearLayout
      // throws ClassCastException instead of the missing-view error.
      return new ItemTrendingPodcastBinding((LinearLayout) rootView, podcastImage,
          podcastDescription, podcastEpisodes, podcastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
