/*
 * Binds the podcast list item layout to the next_image and podcastImage images and to author,
 * description and title text views. inflate builds R.layout.item_podcast and relies on bind, which
 * looks up the five children by id in order and wraps them with the root cast to LinearLayout. If
 * any child is absent, bind throws rather than returning a partly filled binding. So every field
 * is non-null once construction succeeds.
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

public final class ItemPodcastBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView podcastImage;

  @NonNull
  public final TextView tvPodcastAuthor;

  @NonNull
  public final TextView tvPodcastDescription;

  @NonNull
  public final TextView tvPodcastTitle;

  private ItemPodcastBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView nextImage, @NonNull ImageView podcastImage,
      @NonNull TextView tvPodcastAuthor, @NonNull TextView tvPodcastDescription,
      @NonNull TextView tvPodcastTitle) {
    this.rootView = rootView;
    this.nextImage = nextImage;
    this.podcastImage = podcastImage;
    this.tvPodcastAuthor = tvPodcastAuthor;
    this.tvPodcastDescription = tvPodcastDescription;
    this.tvPodcastTitle = tvPodcastTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then adding by hand keeps attachment optional while still letting
    // the inflater use parent for layout parameters. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_podcast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPodcastBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Ids are checked as next_image, podcastImage, tvPodcastAuthor, tvPodcastDescription,
      // tvPodcastTitle. id is overwritten before each lookup, so on a break it names the lookup
      // that failed.
      id = R.id.next_image;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      id = R.id.podcastImage;
      ImageView podcastImage = ViewBindings.findChildViewById(rootView, id);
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

      // This line is reached only when all five lookups returned views. The root cast to
      // LinearLayout throws ClassCastException if the layout's root has another type.
      return new ItemPodcastBinding((LinearLayout) rootView, nextImage, podcastImage,
          tvPodcastAuthor, tvPodcastDescription, tvPodcastTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
