/*
 * Binds the RelativeLayout root of the calm mini player bar and ten id'd children, from its
 * buttons and title to a buffering ProgressBar and a Lottie animation. inflate creates the view
 * unattached and adds it to the parent itself when asked. bind then resolves every id once and
 * hands the views to the private constructor, which only stores them.
 */
package com.ixrovel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixrovel.music.R;

/**
 * Handles for new_app_base_nowplaying, the calm-sleep mini player bar that fragment_sleep and
 * activity_sleep include as calm_music.
 */
public final class NewAppBaseNowplayingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView basePlayIconButtonCalm;

  @NonNull
  public final TextView baseTrackTitleNameCalm;

  @NonNull
  public final RelativeLayout blueBackground;

  @NonNull
  public final CardView blurView;

  @NonNull
  public final ImageView closeButtonCalm;

  @NonNull
  public final LottieAnimationView lavLoader;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ProgressBar playerBuffer;

  @NonNull
  public final ImageView prev;

  @NonNull
  public final ImageView songAlbumCalm;

  /**
   * This constructor is private, so instances come only from bind, after every view has been
   * found.
   */
  private NewAppBaseNowplayingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView basePlayIconButtonCalm, @NonNull TextView baseTrackTitleNameCalm,
      @NonNull RelativeLayout blueBackground, @NonNull CardView blurView,
      @NonNull ImageView closeButtonCalm, @NonNull LottieAnimationView lavLoader,
      @NonNull ImageView next, @NonNull ProgressBar playerBuffer, @NonNull ImageView prev,
      @NonNull ImageView songAlbumCalm) {
    this.rootView = rootView;
    this.basePlayIconButtonCalm = basePlayIconButtonCalm;
    this.baseTrackTitleNameCalm = baseTrackTitleNameCalm;
    this.blueBackground = blueBackground;
    this.blurView = blurView;
    this.closeButtonCalm = closeButtonCalm;
    this.lavLoader = lavLoader;
    this.next = next;
    this.playerBuffer = playerBuffer;
    this.prev = prev;
    this.songAlbumCalm = songAlbumCalm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAppBaseNowplayingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAppBaseNowplayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView; otherwise the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.new_app_base_nowplaying, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAppBaseNowplayingBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in this order and the first absent one is reported, so with both next and
    // prev missing the error names next.
    missingId: {
      id = R.id.base_play_icon_button_calm;
      ImageView basePlayIconButtonCalm = ViewBindings.findChildViewById(rootView, id);
      if (basePlayIconButtonCalm == null) {
        break missingId;
      }

      id = R.id.base_track_title_name_calm;
      TextView baseTrackTitleNameCalm = ViewBindings.findChildViewById(rootView, id);
      if (baseTrackTitleNameCalm == null) {
        break missingId;
      }

      id = R.id.blue_background;
      RelativeLayout blueBackground = ViewBindings.findChildViewById(rootView, id);
      if (blueBackground == null) {
        break missingId;
      }

      id = R.id.blur_view;
      CardView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.close_button_calm;
      ImageView closeButtonCalm = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonCalm == null) {
        break missingId;
      }

      id = R.id.lav_loader;
      // A view of another class under this id throws ClassCastException at this assignment rather
      // than the missing-view error.
      LottieAnimationView lavLoader = ViewBindings.findChildViewById(rootView, id);
      if (lavLoader == null) {
        break missingId;
      }

      // The calm player screen's binding also has next, prev and playerBuffer, but lookups here
      // search only below this root, so the copies inside this bar are the ones bound.
      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.player_buffer;
      ProgressBar playerBuffer = ViewBindings.findChildViewById(rootView, id);
      if (playerBuffer == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageView prev = ViewBindings.findChildViewById(rootView, id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.songAlbum_calm;
      ImageView songAlbumCalm = ViewBindings.findChildViewById(rootView, id);
      if (songAlbumCalm == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout.
      return new NewAppBaseNowplayingBinding((RelativeLayout) rootView, basePlayIconButtonCalm,
          baseTrackTitleNameCalm, blueBackground, blurView, closeButtonCalm, lavLoader, next,
          playerBuffer, prev, songAlbumCalm);
    }
    // This point is reached only from a break, and id still holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
