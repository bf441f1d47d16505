/*
 * Binds the player screen's layout to typed final fields, so callers can reach each view without
 * repeated id lookups. The two inflate methods build the tree from R.layout.activity_player, can
 * add it to a parent, and pass the root to bind. bind looks up every required child by id in a
 * fixed order and hands them all to the private constructor. If any lookup comes back null, bind
 * throws with that view's resource name instead of returning a partly filled binding. The ad area
 * is wrapped in its own RectBannerAdPodcastPlayerBinding.
 */
package com.ixrovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrovel.R;

/**
 * Every field is final and set once. Instances come only from bind, which checks each view for
 * null first, so a returned binding holds no null fields.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageButton btnFastForward;

  @NonNull
  public final ImageView btnMore;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final ImageButton btnRewind;

  @NonNull
  public final ImageView imgAlbumArt;

  @NonNull
  public final ImageView imgAlbumArtMain;

  @NonNull
  public final ImageView ivQueueArrow;

  /**
   * This field holds a nested binding rather than a view. Its root is the view found under
   * R.id.main_Ad_Layout, and its own fields come from that class's bind.
   */
  @NonNull
  public final RectBannerAdPodcastPlayerBinding mainAdLayout;

  @NonNull
  public final LinearLayout mainImage;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final ProgressBar playerBuffer;

  @NonNull
  public final FrameLayout podNativeAdContainer;

  @NonNull
  public final LinearLayout podcastDataView;

  @NonNull
  public final RelativeLayout queueHeader;

  @NonNull
  public final RecyclerView rvQueue;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvNowPlaying;

  @NonNull
  public final TextView tvNowPlayingDes;

  @NonNull
  public final TextView tvQueueCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * The constructor is private, so the null checks in bind are the only way to get an instance.
   * The arguments must follow the field order exactly, because several neighbouring parameters
   * share a type and a swap would still compile.
   */
  private ActivityPlayerBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull LinearLayout bottomSheet, @NonNull ImageView btnBack,
      @NonNull ImageButton btnFastForward, @NonNull ImageView btnMore,
      @NonNull ImageButton btnNext, @NonNull ImageButton btnPlayPause,
      @NonNull ImageButton btnPrevious, @NonNull ImageButton btnRewind,
      @NonNull ImageView imgAlbumArt, @NonNull ImageView imgAlbumArtMain,
      @NonNull ImageView ivQueueArrow, @NonNull RectBannerAdPodcastPlayerBinding mainAdLayout,
      @NonNull LinearLayout mainImage, @NonNull FrameLayout nativeAdContainer,
      @NonNull ProgressBar playerBuffer, @NonNull FrameLayout podNativeAdContainer,
      @NonNull LinearLayout podcastDataView, @NonNull RelativeLayout queueHeader,
      @NonNull RecyclerView rvQueue, @NonNull SeekBar seekBar, @NonNull TextView tvArtist,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvNowPlaying,
      @NonNull TextView tvNowPlayingDes, @NonNull TextView tvQueueCount, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalTime) {
    this.rootLayout = rootLayout;
    this.bottomSheet = bottomSheet;
    this.btnBack = btnBack;
    this.btnFastForward = btnFastForward;
    this.btnMore = btnMore;
    this.btnNext = btnNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPrevious = btnPrevious;
    this.btnRewind = btnRewind;
    this.imgAlbumArt = imgAlbumArt;
    this.imgAlbumArtMain = imgAlbumArtMain;
    this.ivQueueArrow = ivQueueArrow;
    this.mainAdLayout = mainAdLayout;
    this.mainImage = mainImage;
    this.nativeAdContainer = nativeAdContainer;
    this.playerBuffer = playerBuffer;
    this.podNativeAdContainer = podNativeAdContainer;
    this.podcastDataView = podcastDataView;
    this.queueHeader = queueHeader;
    this.rvQueue = rvQueue;
    this.seekBar = seekBar;
    this.tvArtist = tvArtist;
    this.tvCurrentTime = tvCurrentTime;
    this.tvNowPlaying = tvNowPlaying;
    this.tvNowPlayingDes = tvNowPlayingDes;
    this.tvQueueCount = tvQueueCount;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even though attachment is false, lets the parent type produce the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup. After a break, this variable therefore holds exactly
    // the id that failed.
    int id;
    // Left with the id of the first required view that is missing
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        // Breaking the labeled block skips the return and falls through to the exception code
        // after the block.
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_fast_forward;
      ImageButton btnFastForward = ViewBindings.findChildViewById(rootView, id);
      if (btnFastForward == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_rewind;
      ImageButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.img_album_art;
      ImageView imgAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumArt == null) {
        break missingId;
      }

      id = R.id.img_album_art_main;
      ImageView imgAlbumArtMain = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumArtMain == null) {
        break missingId;
      }

      id = R.id.iv_queue_arrow;
      ImageView ivQueueArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivQueueArrow == null) {
        break missingId;
      }

      id = R.id.main_Ad_Layout;
      // This is fetched as a plain View because only its subtree matters here. The nested bind
      // below does its own required-view lookups inside it, and can fail on its own.
      View mainAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainAdLayout == null) {
        break missingId;
      }
      // If the nested bind throws, the error comes from that class, even though this outer lookup
      // succeeded.
      RectBannerAdPodcastPlayerBinding binding_mainAdLayout = RectBannerAdPodcastPlayerBinding.bind(mainAdLayout);

      id = R.id.mainImage;
      LinearLayout mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.player_buffer;
      ProgressBar playerBuffer = ViewBindings.findChildViewById(rootView, id);
      if (playerBuffer == null) {
        break missingId;
      }

      id = R.id.pod_native_ad_container;
      FrameLayout podNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (podNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.podcastDataView;
      LinearLayout podcastDataView = ViewBindings.findChildViewById(rootView, id);
      if (podcastDataView == null) {
        break missingId;
      }

      id = R.id.queue_header;
      RelativeLayout queueHeader = ViewBindings.findChildViewById(rootView, id);
      if (queueHeader == null) {
        break missingId;
      }

      id = R.id.rv_queue;
      RecyclerView rvQueue = ViewBindings.findChildViewById(rootView, id);
      if (rvQueue == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_artist;
      TextView tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_now_playing;
      TextView tvNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlaying == null) {
        break missingId;
      }

      id = R.id.tv_now_playing_des;
      TextView tvNowPlayingDes = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlayingDes == null) {
        break missingId;
      }

      id = R.id.tv_queue_count;
      TextView tvQueueCount = ViewBindings.findChildViewById(rootView, id);
      if (tvQueueCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout. Another root type fails with
      // ClassCastException here, after all the child lookups have already passed.
      return new ActivityPlayerBinding((CoordinatorLayout) rootView, bottomSheet, btnBack,
          btnFastForward, btnMore, btnNext, btnPlayPause, btnPrevious, btnRewind, imgAlbumArt,
          imgAlbumArtMain, ivQueueArrow, binding_mainAdLayout, mainImage, nativeAdContainer,
          playerBuffer, podNativeAdContainer, podcastDataView, queueHeader, rvQueue, seekBar,
          tvArtist, tvCurrentTime, tvNowPlaying, tvNowPlayingDes, tvQueueCount, tvTitle,
          tvTotalTime);
    }
    // getResourceName turns the numeric id into its readable package:type/name form, so the
    // message shows the view's name, such as an id/tv_title entry, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resolved name, matching the
    // non-null promise on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
