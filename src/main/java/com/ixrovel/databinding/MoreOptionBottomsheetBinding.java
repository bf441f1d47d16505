/*
 * Binds a LinearLayout root and four LinearLayout children found by id. Either form of inflate
 * produces the root and passes it to bind. bind finds the four ids in a fixed order and throws
 * naming the first one absent, so a returned instance always has all five fields set.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

public final class MoreOptionBottomsheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout deleteAction;

  @NonNull
  public final LinearLayout playAllAction;

  @NonNull
  public final LinearLayout addToPlaylistAction;

  @NonNull
  public final LinearLayout moreLayout;

  private MoreOptionBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deleteAction, @NonNull LinearLayout playAllAction,
      @NonNull LinearLayout addToPlaylistAction, @NonNull LinearLayout moreLayout) {
    this.rootView = rootView;
    this.deleteAction = deleteAction;
    this.playAllAction = playAllAction;
    this.addToPlaylistAction = addToPlaylistAction;
    this.moreLayout = moreLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach. Without a parent, LayoutInflater does not apply
   * the root's layout_ attributes from the XML, so the returned root lacks those params until it
   * is added to a container.
   */
  @NonNull
  public static MoreOptionBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreOptionBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as this layout's root. The three-argument form then
    // adds it to parent itself when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.more_option_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreOptionBottomsheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.action_delete;
      LinearLayout deleteAction = ViewBindings.findChildViewById(rootView, id);
      if (deleteAction == null) {
        break missingId;
      }

      id = R.id.action_play_all;
      LinearLayout playAllAction = ViewBindings.findChildViewById(rootView, id);
      if (playAllAction == null) {
        break missingId;
      }

      id = R.id.action_to_playlist;
      LinearLayout addToPlaylistAction = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaylistAction == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      // All five arguments are plain LinearLayouts, so a swapped order still compiles. The order
      // must match the constructor's parameters: root, delete, play all, to playlist, more.
      return new MoreOptionBottomsheetBinding((LinearLayout) rootView, deleteAction, playAllAction,
          addToPlaylistAction, moreLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
