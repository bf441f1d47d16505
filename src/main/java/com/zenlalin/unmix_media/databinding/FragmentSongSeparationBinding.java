/*
 * Binds the song separation screen layout. inflate builds the tree from
 * R.layout.fragment_song_separation, and bind finds its required children by id. bind stores each
 * child in a final public field beside the RelativeLayout root. The included progressScreen
 * section is not kept as a plain view: it is wrapped in its own ProgressScreenBinding, so its
 * parts are reached through that nested object. The root is exposed twice, as rootView and
 * rootLayout, and both point at the same view. bind throws a NullPointerException naming the first
 * required id it cannot find.
 */
package com.zenlalin.unmix_media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenlalin.unmix_media.R;

public final class FragmentSongSeparationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView forward;

  @NonNull
  public final LinearLayout header;

  // The root layout itself, bound a second time through its own id.
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout mainScreen;

  @NonNull
  public final TextView nameSong;

  @NonNull
  public final ImageView play;

  @NonNull
  public final RelativeLayout playerLayout;

  /**
   * Nested binding for the included section, built by ProgressScreenBinding.bind from the view
   * found under R.id.progressScreen.
   */
  @NonNull
  public final ProgressScreenBinding progressScreen;

  @NonNull
  public final ImageView rewind;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final FrameLayout songFrameLayout;

  @NonNull
  public final RecyclerView songRv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView textInit;

  @NonNull
  public final TextView textInit2;

  @NonNull
  public final LinearLayout textll;

  @NonNull
  public final RelativeLayout zrp;

  private FragmentSongSeparationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView forward, @NonNull LinearLayout header,
      @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout mainScreen, @NonNull TextView nameSong, @NonNull ImageView play,
      @NonNull RelativeLayout playerLayout, @NonNull ProgressScreenBinding progressScreen,
      @NonNull ImageView rewind, @NonNull SeekBar seekbar, @NonNull FrameLayout songFrameLayout,
      @NonNull RecyclerView songRv, @NonNull TextView text1, @NonNull TextView textInit,
      @NonNull TextView textInit2, @NonNull LinearLayout textll, @NonNull RelativeLayout zrp) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.forward = forward;
    this.header = header;
    this.rootLayout = rootLayout;
    this.mainScreen = mainScreen;
    this.nameSong = nameSong;
    this.play = play;
    this.playerLayout = playerLayout;
    this.progressScreen = progressScreen;
    this.rewind = rewind;
    this.seekbar = seekbar;
    this.songFrameLayout = songFrameLayout;
    this.songRv = songRv;
    this.text1 = text1;
    this.textInit = textInit;
    this.textInit2 = textInit2;
    this.textll = textll;
    this.zrp = zrp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the return type to RelativeLayout. This returns the same object as the rootLayout
    // field.
    return rootView;
  }

  @NonNull
  public static FragmentSongSeparationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_song_separation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSongSeparationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.forward;
      ImageView forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is used directly instead of being looked up among its descendants. This step
      // leaves id unchanged, so a later failure still reports the right id. It throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.mainScreen;
      RelativeLayout mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.nameSong;
      TextView nameSong = ViewBindings.findChildViewById(rootView, id);
      if (nameSong == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.playerLayout;
      RelativeLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.progressScreen;
      // Read as a plain View, because only the nested binding depends on its concrete type. A null
      // here reports R.id.progressScreen like any other lookup.
      View progressScreen = ViewBindings.findChildViewById(rootView, id);
      if (progressScreen == null) {
        break missingId;
      }
      // Runs before the remaining lookups. Anything ProgressScreenBinding.bind throws leaves this
      // method directly and does not go through the missing-id message below.
      ProgressScreenBinding binding_progressScreen = ProgressScreenBinding.bind(progressScreen);

      id = R.id.rewind;
      ImageView rewind = ViewBindings.findChildViewById(rootView, id);
      if (rewind == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.songFrameLayout;
      FrameLayout songFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (songFrameLayout == null) {
        break missingId;
      }

      id = R.id.songRv;
      RecyclerView songRv = ViewBindings.findChildViewById(rootView, id);
      if (songRv == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.textInit;
      TextView textInit = ViewBindings.findChildViewById(rootView, id);
      if (textInit == null) {
        break missingId;
      }

      id = R.id.textInit2;
      TextView textInit2 = ViewBindings.findChildViewById(rootView, id);
      if (textInit2 == null) {
        break missingId;
      }

      id = R.id.textll;
      LinearLayout textll = ViewBindings.findChildViewById(rootView, id);
      if (textll == null) {
        break missingId;
      }

      id = R.id.zrp;
      RelativeLayout zrp = ViewBindings.findChildViewById(rootView, id);
      if (zrp == null) {
        break missingId;
      }

      // rootLayout is passed twice, once as the root and once as its own field, so rootView and
      // rootLayout hold the same view.
      return new FragmentSongSeparationBinding(rootLayout, backButton, forward,
          header, rootLayout, mainScreen, nameSong, play, playerLayout, binding_progressScreen,
          rewind, seekbar, songFrameLayout, songRv, text1, textInit, textInit2, textll, zrp);
    }
    // Reached only by a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
