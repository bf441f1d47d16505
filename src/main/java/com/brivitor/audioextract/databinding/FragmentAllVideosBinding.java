/*
 * Inflates and binds a video browsing screen: a no-items label, album and video RecyclerViews, an
 * album toggle row with its label, a Toolbar, and a ViewStub for a permission prompt. inflate
 * creates the view tree and hands it to bind. bind looks each child up in a fixed order and throws
 * a NullPointerException naming the first one missing.
 */
package com.brivitor.audioextract.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivitor.audioextract.R;

public final class FragmentAllVideosBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView noItemText;

  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final RecyclerView videosRecyclerView;

  @NonNull
  public final LinearLayout showAlbumLayout;

  @NonNull
  public final TextView showAlbumText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound as a stub, so it must still be present in the tree when bind runs.
   */
  @NonNull
  public final ViewStub permissionStub;

  private FragmentAllVideosBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView noItemText, @NonNull RecyclerView albumRecyclerView,
      @NonNull RecyclerView videosRecyclerView, @NonNull LinearLayout showAlbumLayout,
      @NonNull TextView showAlbumText, @NonNull Toolbar toolbar,
      @NonNull ViewStub permissionStub) {
    this.rootLayout = rootLayout;
    this.noItemText = noItemText;
    this.albumRecyclerView = albumRecyclerView;
    this.videosRecyclerView = videosRecyclerView;
    this.showAlbumLayout = showAlbumLayout;
    this.showAlbumText = showAlbumText;
    this.toolbar = toolbar;
    this.permissionStub = permissionStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentAllVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the inflater returns the layout root itself rather
    // than the parent; bind requires that root to be a LinearLayout.
    View root = inflater.inflate(R.layout.fragment_all_videos, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation. parent must be non-null whenever attachToParent is
      // true, even though it is marked Nullable, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllVideosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each id assignment comes before its lookup, so on a break id names the missing view. For
    // example, a layout lacking rv_videosList stops here with that name and never checks showAlbum
    // or any later view.
    missingId: {
      id = R.id.noItemFound;
      TextView noItemText = ViewBindings.findChildViewById(rootView, id);
      if (noItemText == null) {
        break missingId;
      }

      id = R.id.rv_videosAlbum;
      RecyclerView albumRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (albumRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_videosList;
      RecyclerView videosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videosRecyclerView == null) {
        break missingId;
      }

      id = R.id.showAlbum;
      LinearLayout showAlbumLayout = ViewBindings.findChildViewById(rootView, id);
      if (showAlbumLayout == null) {
        break missingId;
      }

      id = R.id.showOrHIdeAlbumItem;
      TextView showAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (showAlbumText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_stub_image_permission;
      ViewStub permissionStub = ViewBindings.findChildViewById(rootView, id);
      if (permissionStub == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new FragmentAllVideosBinding((LinearLayout) rootView, noItemText, albumRecyclerView,
          videosRecyclerView, showAlbumLayout, showAlbumText, toolbar, permissionStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
