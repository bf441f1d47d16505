/*
 * Inflates a layout with a LinearLayout root and gathers eight children into final fields, two of
 * which are nested bindings rather than views. inflate builds the tree and calls bind, which
 * resolves IDs one after another and stops at the first absent one with a NullPointerException
 * naming it. The two nested entries are found as plain views and then wrapped by
 * CustomSearchBinding.bind and CustomSearchWithBackBinding.bind. Callers reach their inner widgets
 * through normalSearch and normalSearchBack.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class PodcastFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RelativeLayout normalHeader;

  /**
   * Holds a nested binding rather than a View, built from the child with ID normalSearch.
   */
  @NonNull
  public final CustomSearchBinding normalSearch;

  @NonNull
  public final CustomSearchWithBackBinding normalSearchBack;

  @NonNull
  public final RecyclerView episodesList;

  @NonNull
  public final TextView episodesText;

  @NonNull
  public final TextView titleText;

  private PodcastFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView noDataText, @NonNull RelativeLayout normalHeader,
      @NonNull CustomSearchBinding normalSearch,
      @NonNull CustomSearchWithBackBinding normalSearchBack,
      @NonNull RecyclerView episodesList, @NonNull TextView episodesText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.noDataText = noDataText;
    this.normalHeader = normalHeader;
    this.normalSearch = normalSearch;
    this.normalSearchBack = normalSearchBack;
    this.episodesList = episodesList;
    this.episodesText = episodesText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because attachment happens by hand below.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.podcast_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.normalHeader;
      RelativeLayout normalHeader = ViewBindings.findChildViewById(rootView, id);
      if (normalHeader == null) {
        break missingId;
      }

      id = R.id.normalSearch;
      // Looked up as plain View because it is only passed on to the nested bind. If that bind
      // throws, the exception leaves this method before the remaining IDs are checked.
      View normalSearch = ViewBindings.findChildViewById(rootView, id);
      if (normalSearch == null) {
        break missingId;
      }
      CustomSearchBinding binding_normalSearch = CustomSearchBinding.bind(normalSearch);

      // Same pattern as normalSearch: a null result jumps to the error with id set to
      // normalSearchBack, before any wrapping is attempted.
      id = R.id.normalSearchBack;
      View normalSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (normalSearchBack == null) {
        break missingId;
      }
      CustomSearchWithBackBinding binding_normalSearchBack =
          CustomSearchWithBackBinding.bind(normalSearchBack);

      id = R.id.rvMain;
      RecyclerView episodesList = ViewBindings.findChildViewById(rootView, id);
      if (episodesList == null) {
        break missingId;
      }

      id = R.id.textEpisodes;
      TextView episodesText = ViewBindings.findChildViewById(rootView, id);
      if (episodesText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new PodcastFragmentBinding((LinearLayout) rootView, backButton, noDataText,
          normalHeader, binding_normalSearch, binding_normalSearchBack, episodesList, episodesText,
          titleText);
    }
    // Reached only by break. For example, if every view through textEpisodes is found but tvTitle
    // is not, id equals R.id.tvTitle and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
