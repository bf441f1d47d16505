/*
 * Inflates a layout with a RelativeLayout root and collects a RecyclerView, an ImageView and a
 * TextView from it into final fields. inflate hands the new tree to bind, which throws on the
 * first absent ID, so any binding it returns has all three views set.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class NewFragmentMusicSearchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView emptyText;

  private NewFragmentMusicSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView closeIcon, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.closeIcon = closeIcon;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewFragmentMusicSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent still supplies the layout params, then adds the
    // view by hand. Passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.new_fragment_music_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFragmentMusicSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried, so the
    // message below names the first missing view. For example, if the list is found but not the
    // close icon, the error names close_btm_layout_delete_duration.
    missingId: {
      id = R.id.all_song_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.close_btm_layout_delete_duration;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.zrp_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new NewFragmentMusicSearchBinding((RelativeLayout) rootView, recyclerView, closeIcon,
          emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
