/*
 * Binds the recently played podcast card: a MaterialCardView root holding a RoundCornerImageView
 * and last-played, author and title text views. inflate builds
 * R.layout.item_recently_played_podcast and delegates to bind. bind finds the four children by id
 * in order and constructs the instance only if all of them exist. The first absent child is
 * reported in a NullPointerException with its resource name.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixrovel.R;
import com.ixrovel.themelib.bottomsheet.RoundCornerImageView;

public final class ItemRecentlyPlayedPodcastBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted items, the root here is a MaterialCardView, and getRoot returns
   * it with that type.
   */
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final RoundCornerImageView ivPodcastImage;

  @NonNull
  public final TextView tvLastPlayed;

  @NonNull
  public final TextView tvPodcastAuthor;

  @NonNull
  public final TextView tvPodcastTitle;

  private ItemRecentlyPlayedPodcastBinding(@NonNull MaterialCardView rootView,
      @NonNull RoundCornerImageView ivPodcastImage,
      @NonNull TextView tvLastPlayed, @NonNull TextView tvPodcastAuthor,
      @NonNull TextView tvPodcastTitle) {
    this.rootView = rootView;
    this.ivPodcastImage = ivPodcastImage;
    this.tvLastPlayed = tvLastPlayed;
    this.tvPodcastAuthor = tvPodcastAuthor;
    this.tvPodcastTitle = tvPodcastTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentlyPlayedPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters, while false stops the inflater from attaching. The
    // optional addView next dereferences parent, so it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_recently_played_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentlyPlayedPodcastBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Order: ivPodcastImage, tvLastPlayed, tvPodcastAuthor, tvPodcastTitle. If tvLastPlayed is
      // absent, neither author nor title is looked up.
      id = R.id.ivPodcastImage;
      RoundCornerImageView ivPodcastImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPodcastImage == null) {
        break missingId;
      }

      id = R.id.tvLastPlayed;
      TextView tvLastPlayed = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPlayed == null) {
        break missingId;
      }

      id = R.id.tvPodcastAuthor;
      TextView tvPodcastAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastAuthor == null) {
        break missingId;
      }

      id = R.id.tvPodcastTitle;
      TextView tvPodcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastTitle == null) {
        break missingId;
      }

      // The MaterialCardView cast runs after all four lookups, so a root of another class throws
      // ClassCastException here.
      return new ItemRecentlyPlayedPodcastBinding((MaterialCardView) rootView, ivPodcastImage,
          tvLastPlayed, tvPodcastAuthor, tvPodcastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
