/*
 * Binds the podcast grid item layout: a RoundCornerImageView for the podcast image and text views
 * for author, description, title, tvRating and tvView. inflate builds R.layout.item_podcast_grid,
 * adds it to the parent only if asked, and returns the result of bind. bind resolves the six
 * children by id in a fixed sequence and stops at the first one that is absent, throwing with its
 * resource name. Otherwise it constructs the instance around the root cast to LinearLayout.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;
import com.ixrovel.themelib.bottomsheet.RoundCornerImageView;

public final class ItemPodcastGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The field is typed as RoundCornerImageView, so the assignment in bind throws
   * ClassCastException if the view with the podcastImage id is of another class.
   */
  @NonNull
  public final RoundCornerImageView podcastImage;

  @NonNull
  public final TextView tvPodcastAuthor;

  @NonNull
  public final TextView tvPodcastDescription;

  @NonNull
  public final TextView tvPodcastTitle;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvView;

  private ItemPodcastGridBinding(@NonNull LinearLayout rootView,
      @NonNull RoundCornerImageView podcastImage, @NonNull TextView tvPodcastAuthor,
      @NonNull TextView tvPodcastDescription, @NonNull TextView tvPodcastTitle,
      @NonNull TextView tvRating, @NonNull TextView tvView) {
    this.rootView = rootView;
    this.podcastImage = podcastImage;
    this.tvPodcastAuthor = tvPodcastAuthor;
    this.tvPodcastDescription = tvPodcastDescription;
    this.tvPodcastTitle = tvPodcastTitle;
    this.tvRating = tvRating;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater: parent only supplies layout parameters here.
    // addView below runs only when attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_podcast_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastGridBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Six lookups run in this order. With only tvView absent, the first five succeed and the
      // message names tvView.
      id = R.id.podcastImage;
      RoundCornerImageView podcastImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastImage == null) {
        break missingId;
      }

      id = R.id.tvPodcastAuthor;
      TextView tvPodcastAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastAuthor == null) {
        break missingId;
      }

      id = R.id.tvPodcastDescription;
      TextView tvPodcastDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastDescription == null) {
        break missingId;
      }

      id = R.id.tvPodcastTitle;
      TextView tvPodcastTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcastTitle == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvView;
      TextView tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      // The LinearLayout cast is deferred until every child is found, so a wrong root type shows
      // up only as ClassCastException at this point.
      return new ItemPodcastGridBinding((LinearLayout) rootView, podcastImage, tvPodcastAuthor,
          tvPodcastDescription, tvPodcastTitle, tvRating, tvView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
