/*
 * Binds the episode list item layout to five typed children: two images and three text views.
 * inflate builds R.layout.item_episode, adds it to the parent only if asked, then relies on bind.
 * bind looks each child up by id in a fixed order, and only when all five are present does it cast
 * the root to LinearLayout and construct the instance. An absent child stops the search at that
 * point and raises an error naming it.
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

public final class ItemEpisodeBinding implements ViewBinding {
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

  private ItemEpisodeBinding(@NonNull LinearLayout rootView,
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
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, while the false flag keeps the inflater from
    // attaching. Attachment happens next only on request, and parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow the order btnPlay, podcastImage, tvEpisodeDate, tvEpisodeDuration,
      // tvEpisodeTitle. If two children are absent, only the earlier one is named in the
      // exception.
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

      // The root cast happens only after all five lookups succeed. A root of the wrong type
      // therefore surfaces as ClassCastException, not as the missing-view error.
      return new ItemEpisodeBinding((LinearLayout) rootView, btnPlay, podcastImage,
          tvEpisodeDate, tvEpisodeDuration, tvEpisodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
