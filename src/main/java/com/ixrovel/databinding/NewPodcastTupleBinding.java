/*
 * Wraps an already inflated tree with a LinearLayout root and pulls out seven children by ID: two
 * text views, two linear layouts, two RecyclerViews and a plain View. bind is the only shown way
 * to build it. It checks the IDs in a fixed order and throws NullPointerException naming the first
 * one it cannot find, so it never returns a partial binding.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class NewPodcastTupleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final TextView recentText;

  @NonNull
  public final LinearLayout recentlyPlayedEpisode;

  @NonNull
  public final LinearLayout recentlyPlayedPodcast;

  @NonNull
  public final RecyclerView recentEpisodesList;

  @NonNull
  public final RecyclerView recentPlayedList;

  @NonNull
  public final View divider;

  private NewPodcastTupleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyText, @NonNull TextView recentText,
      @NonNull LinearLayout recentlyPlayedEpisode, @NonNull LinearLayout recentlyPlayedPodcast,
      @NonNull RecyclerView recentEpisodesList, @NonNull RecyclerView recentPlayedList,
      @NonNull View divider) {
    this.rootView = rootView;
    this.historyText = historyText;
    this.recentText = recentText;
    this.recentlyPlayedEpisode = recentlyPlayedEpisode;
    this.recentlyPlayedPodcast = recentlyPlayedPodcast;
    this.recentEpisodesList = recentEpisodesList;
    this.recentPlayedList = recentPlayedList;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPodcastTupleBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides the error text. If history_text and recent_text are found but
    // recentlyPlayedEpisode is not, id still holds R.id.recentlyPlayedEpisode when the block
    // exits, and that name is reported.
    missingId: {
      id = R.id.history_text;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.recent_text;
      TextView recentText = ViewBindings.findChildViewById(rootView, id);
      if (recentText == null) {
        break missingId;
      }

      id = R.id.recentlyPlayedEpisode;
      LinearLayout recentlyPlayedEpisode = ViewBindings.findChildViewById(rootView, id);
      if (recentlyPlayedEpisode == null) {
        break missingId;
      }

      id = R.id.recently_played_podcast;
      LinearLayout recentlyPlayedPodcast = ViewBindings.findChildViewById(rootView, id);
      if (recentlyPlayedPodcast == null) {
        break missingId;
      }

      id = R.id.rvRecentEpisodes;
      RecyclerView recentEpisodesList = ViewBindings.findChildViewById(rootView, id);
      if (recentEpisodesList == null) {
        break missingId;
      }

      id = R.id.rvRecentPlayed;
      RecyclerView recentPlayedList = ViewBindings.findChildViewById(rootView, id);
      if (recentPlayedList == null) {
        break missingId;
      }

      // The ID is named view, and the result is kept as plain View in the divider field, so a
      // widget of any type with this ID passes the check.
      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new NewPodcastTupleBinding((LinearLayout) rootView, historyText, recentText,
          recentlyPlayedEpisode, recentlyPlayedPodcast, recentEpisodesList, recentPlayedList,
          divider);
    }
    // getResourceName turns the integer ID into its full resource name for the message. If the ID
    // has no name, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
