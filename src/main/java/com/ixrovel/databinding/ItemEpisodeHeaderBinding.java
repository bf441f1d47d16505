/*
 * Binds the episode list header layout: a back button, the podcast image and texts, an empty-state
 * text, a header RelativeLayout and an embedded search layout bound by CustomSearchBinding.
 * inflate builds R.layout.item_episode_header and defers to bind. bind resolves the children by id
 * in a fixed order, binds the search include through its own binding class, and constructs the
 * instance only when every lookup succeeds. The first absent child ends the search and is named in
 * a NullPointerException. All fields are final and set once in the private constructor.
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
import com.ixrovel.themelib.bottomsheet.RoundCornerImageView;

public final class ItemEpisodeHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBackPd;

  /**
   * Not found by id: bind passes the cast root view both as rootView and as this field, so the two
   * always refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView noData;

  /**
   * This is a nested binding object rather than a view, built from the child whose id is pdSearch.
   */
  @NonNull
  public final CustomSearchBinding pdSearch;

  @NonNull
  public final RelativeLayout podcastHeader;

  @NonNull
  public final RoundCornerImageView podcastImage;

  @NonNull
  public final TextView textEpisodes;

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

  private ItemEpisodeHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBackPd, @NonNull LinearLayout rootContainer, @NonNull TextView noData,
      @NonNull CustomSearchBinding pdSearch, @NonNull RelativeLayout podcastHeader,
      @NonNull RoundCornerImageView podcastImage, @NonNull TextView textEpisodes,
      @NonNull TextView tvPodcastAuthor, @NonNull TextView tvPodcastDescription,
      @NonNull TextView tvPodcastTitle, @NonNull TextView tvRating, @NonNull TextView tvView) {
    this.rootView = rootView;
    this.btnBackPd = btnBackPd;
    this.rootContainer = rootContainer;
    this.noData = noData;
    this.pdSearch = pdSearch;
    this.podcastHeader = podcastHeader;
    this.podcastImage = podcastImage;
    this.textEpisodes = textEpisodes;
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
  public static ItemEpisodeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout parameters but is never attached by the
    // inflater. The manual addView below runs only when attachToParent is true, and parent must be
    // non-null then.
    View root = inflater.inflate(R.layout.item_episode_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnBackPd;
      ImageView btnBackPd = ViewBindings.findChildViewById(rootView, id);
      if (btnBackPd == null) {
        break missingId;
      }

      // This cast sits between the btnBackPd and no_data lookups. A root that is not a
      // LinearLayout throws ClassCastException only after btnBackPd has been found.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.pdSearch;
      // The child is looked up as a plain View because the included layout's root is handed to
      // CustomSearchBinding.bind next, which yields the typed nested binding.
      View pdSearch = ViewBindings.findChildViewById(rootView, id);
      if (pdSearch == null) {
        break missingId;
      }
      // If this call throws, podcastHeader and the later children are never looked up.
      CustomSearchBinding binding_pdSearch = CustomSearchBinding.bind(pdSearch);

      id = R.id.podcastHeader;
      RelativeLayout podcastHeader = ViewBindings.findChildViewById(rootView, id);
      if (podcastHeader == null) {
        break missingId;
      }

      id = R.id.podcastImage;
      RoundCornerImageView podcastImage = ViewBindings.findChildViewById(rootView, id);
      if (podcastImage == null) {
        break missingId;
      }

      id = R.id.textEpisodes;
      TextView textEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (textEpisodes == null) {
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

      // root appears twice, filling both rootView and rootContainer.
      return new ItemEpisodeHeaderBinding(root, btnBackPd, root, noData,
          binding_pdSearch, podcastHeader, podcastImage, textEpisodes, tvPodcastAuthor,
          tvPodcastDescription, tvPodcastTitle, tvRating, tvView);
    }
    // id holds the lookup that broke out of the block; for example, it is R.id.tvRating when that
    // child is absent, and it is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
