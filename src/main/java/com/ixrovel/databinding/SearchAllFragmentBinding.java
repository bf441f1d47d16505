/*
 * Finds twenty-two views inside an inflated layout whose root is a NestedScrollView and keeps
 * them, with the root, in public final fields so callers need no repeated findViewById calls.
 * Control runs from inflate, which builds the view tree, to bind, which looks up each id in a
 * fixed order and passes every view to the private constructor. bind stops at the first id it
 * cannot find and throws, so a binding exists only when every lookup succeeded. Each reference is
 * set once in the constructor and never reassigned.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

/**
 * this class can be used to get properties from your binding class.
 */
public final class SearchAllFragmentBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind gets it by casting the view it was given, so the
   * layout's top-level view must really be a NestedScrollView.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * This field and every field after it is filled from one id lookup in bind. None of them can be
   * null in a built binding, because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final LinearLayout AlbumContainer;

  @NonNull
  public final LinearLayout ArtistContainer;

  @NonNull
  public final LinearLayout FolderContainer;

  @NonNull
  public final LinearLayout GeneresContainer;

  @NonNull
  public final LinearLayout PlaylistContainer;

  @NonNull
  public final LinearLayout TrackContainer;

  @NonNull
  public final LinearLayout VideoContainer;

  @NonNull
  public final TextView albumFragmentViewAll;

  @NonNull
  public final TextView artistFragmentViewAll;

  @NonNull
  public final TextView folderFragmentViewAll;

  @NonNull
  public final FrameLayout fragmentContainerAlbum;

  @NonNull
  public final FrameLayout fragmentContainerArtist;

  @NonNull
  public final FrameLayout fragmentContainerFolder;

  @NonNull
  public final FrameLayout fragmentContainerGenres;

  @NonNull
  public final FrameLayout fragmentContainerPlaylist;

  @NonNull
  public final FrameLayout fragmentContainerSong;

  @NonNull
  public final FrameLayout fragmentContainerVideo;

  @NonNull
  public final TextView genresFragmentViewAll;

  /**
   * Typed as LinearLayout, not TextView, so text has to be set on views inside it rather than on
   * this view directly.
   */
  @NonNull
  public final LinearLayout noDataText;

  @NonNull
  public final TextView playlistFragmentViewAll;

  @NonNull
  public final TextView trackFragmentViewAll;

  @NonNull
  public final TextView videoFragmentViewAll;

  /**
   * Private, so bind is the only path that builds an instance. Arguments arrive in the same order
   * bind passes them, so adding or removing a view means changing the field, this parameter list
   * and the call in bind together.
   */
  private SearchAllFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout AlbumContainer, @NonNull LinearLayout ArtistContainer,
      @NonNull LinearLayout FolderContainer, @NonNull LinearLayout GeneresContainer,
      @NonNull LinearLayout PlaylistContainer, @NonNull LinearLayout TrackContainer,
      @NonNull LinearLayout VideoContainer, @NonNull TextView albumFragmentViewAll,
      @NonNull TextView artistFragmentViewAll, @NonNull TextView folderFragmentViewAll,
      @NonNull FrameLayout fragmentContainerAlbum, @NonNull FrameLayout fragmentContainerArtist,
      @NonNull FrameLayout fragmentContainerFolder, @NonNull FrameLayout fragmentContainerGenres,
      @NonNull FrameLayout fragmentContainerPlaylist, @NonNull FrameLayout fragmentContainerSong,
      @NonNull FrameLayout fragmentContainerVideo, @NonNull TextView genresFragmentViewAll,
      @NonNull LinearLayout noDataText, @NonNull TextView playlistFragmentViewAll,
      @NonNull TextView trackFragmentViewAll, @NonNull TextView videoFragmentViewAll) {
    this.rootView = rootView;
    this.AlbumContainer = AlbumContainer;
    this.ArtistContainer = ArtistContainer;
    this.FolderContainer = FolderContainer;
    this.GeneresContainer = GeneresContainer;
    this.PlaylistContainer = PlaylistContainer;
    this.TrackContainer = TrackContainer;
    this.VideoContainer = VideoContainer;
    this.albumFragmentViewAll = albumFragmentViewAll;
    this.artistFragmentViewAll = artistFragmentViewAll;
    this.folderFragmentViewAll = folderFragmentViewAll;
    this.fragmentContainerAlbum = fragmentContainerAlbum;
    this.fragmentContainerArtist = fragmentContainerArtist;
    this.fragmentContainerFolder = fragmentContainerFolder;
    this.fragmentContainerGenres = fragmentContainerGenres;
    this.fragmentContainerPlaylist = fragmentContainerPlaylist;
    this.fragmentContainerSong = fragmentContainerSong;
    this.fragmentContainerVideo = fragmentContainerVideo;
    this.genresFragmentViewAll = genresFragmentViewAll;
    this.noDataText = noDataText;
    this.playlistFragmentViewAll = playlistFragmentViewAll;
    this.trackFragmentViewAll = trackFragmentViewAll;
    this.videoFragmentViewAll = videoFragmentViewAll;
  }

  /**
   * Returns the concrete NestedScrollView type instead of plain View, so callers can use
   * scroll-view methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates the search_all_fragment layout and binds it. When attachToParent is true, parent must
   * be non-null, because addView is then called on it.
   */
  @NonNull
  public static SearchAllFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the new root; attachToRoot
    // stays false because with true the inflater would return parent instead of the new root, and
    // bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.search_all_fragment, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, keeps root pointing at the layout's own top view while
      // still adding it to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchAllFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // failed, which the error message below reports.
    int id;
    // Each break jumps past the return straight to the throw at the end; the return is reached
    // only when all twenty-two lookups found a view.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only one id is ever
      // reported. For example, if AlbumContainer is found but ArtistContainer is not, id equals
      // R.id.ArtistContainer at the break and the later views are never checked.
      id = R.id.AlbumContainer;
      LinearLayout AlbumContainer = ViewBindings.findChildViewById(rootView, id);
      if (AlbumContainer == null) {
        break missingId;
      }

      id = R.id.ArtistContainer;
      LinearLayout ArtistContainer = ViewBindings.findChildViewById(rootView, id);
      if (ArtistContainer == null) {
        break missingId;
      }

      id = R.id.FolderContainer;
      LinearLayout FolderContainer = ViewBindings.findChildViewById(rootView, id);
      if (FolderContainer == null) {
        break missingId;
      }

      id = R.id.GeneresContainer;
      LinearLayout GeneresContainer = ViewBindings.findChildViewById(rootView, id);
      if (GeneresContainer == null) {
        break missingId;
      }

      id = R.id.PlaylistContainer;
      LinearLayout PlaylistContainer = ViewBindings.findChildViewById(rootView, id);
      if (PlaylistContainer == null) {
        break missingId;
      }

      id = R.id.TrackContainer;
      LinearLayout TrackContainer = ViewBindings.findChildViewById(rootView, id);
      if (TrackContainer == null) {
        break missingId;
      }

      id = R.id.VideoContainer;
      LinearLayout VideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (VideoContainer == null) {
        break missingId;
      }

      id = R.id.albumFragmentViewAll;
      TextView albumFragmentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (albumFragmentViewAll == null) {
        break missingId;
      }

      id = R.id.artistFragmentViewAll;
      TextView artistFragmentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (artistFragmentViewAll == null) {
        break missingId;
      }

      id = R.id.folderFragmentViewAll;
      TextView folderFragmentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (folderFragmentViewAll == null) {
        break missingId;
      }

      // From here the layout ids use underscores, such as fragment_container_album, while the
      // fields use camel case, so search the layout by the id shown, not by the field name.
      id = R.id.fragment_container_album;
      FrameLayout fragmentContainerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerAlbum == null) {
        break missingId;
      }

      id = R.id.fragment_container_artist;
      FrameLayout fragmentContainerArtist = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerArtist == null) {
        break missingId;
      }

      id = R.id.fragment_container_folder;
      FrameLayout fragmentContainerFolder = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerFolder == null) {
        break missingId;
      }

      id = R.id.fragment_container_genres;
      FrameLayout fragmentContainerGenres = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerGenres == null) {
        break missingId;
      }

      id = R.id.fragment_container_playlist;
      FrameLayout fragmentContainerPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerPlaylist == null) {
        break missingId;
      }

      id = R.id.fragment_container_song;
      FrameLayout fragmentContainerSong = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSong == null) {
        break missingId;
      }

      id = R.id.fragment_container_video;
      FrameLayout fragmentContainerVideo = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerVideo == null) {
        break missingId;
      }

      id = R.id.genresFragmentViewAll;
      TextView genresFragmentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (genresFragmentViewAll == null) {
        break missingId;
      }

      // The layout id no_data_text backs the field noDataText.
      id = R.id.no_data_text;
      LinearLayout noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.playlistFragmentViewAll;
      TextView playlistFragmentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (playlistFragmentViewAll == null) {
        break missingId;
      }

      id = R.id.trackFragmentViewAll;
      TextView trackFragmentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (trackFragmentViewAll == null) {
        break missingId;
      }

      id = R.id.videoFragmentViewAll;
      TextView videoFragmentViewAll = ViewBindings.findChildViewById(rootView, id);
      if (videoFragmentViewAll == null) {
        break missingId;
      }

      // The cast runs only after all children were found. A layout whose root is not a
      // NestedScrollView fails here with ClassCastException rather than with the missing-view
      // message.
      return new SearchAllFragmentBinding((NestedScrollView) rootView, AlbumContainer,
          ArtistContainer, FolderContainer, GeneresContainer, PlaylistContainer, TrackContainer,
          VideoContainer, albumFragmentViewAll, artistFragmentViewAll, folderFragmentViewAll,
          fragmentContainerAlbum, fragmentContainerArtist, fragmentContainerFolder,
          fragmentContainerGenres, fragmentContainerPlaylist, fragmentContainerSong,
          fragmentContainerVideo, genresFragmentViewAll, noDataText, playlistFragmentViewAll,
          trackFragmentViewAll, videoFragmentViewAll);
    }
    // getResourceName turns the numeric id left from the failed lookup into its full resource
    // name, so the message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind never hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
