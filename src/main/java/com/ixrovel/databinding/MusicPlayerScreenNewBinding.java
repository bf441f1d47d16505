/*
 * Holds references to a second player screen layout rooted at a LinearLayout, with the
 * SlidingUpPanelLayout kept as the child field slidingPanel rather than as the root. Alongside
 * image and text views, it keeps two ImageButtons, a CardView, a RecyclerView, a TabLayout, a
 * ViewPager2 and a ViewPager. The private constructor assigns forty-five arguments to fields of
 * the same names, and getRoot returns the LinearLayout. All fields are final, so a binding always
 * refers to the views it was built with.
 */
package com.ixrovel.databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class MusicPlayerScreenNewBinding implements ViewBinding {
  /**
   * Unlike MusicPlayerScreenBinding, the root is a LinearLayout, so getRoot gives no panel
   * methods; panel operations go through slidingPanel.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final CardView artworkCard;

  @NonNull
  public final RelativeLayout artworkLayout;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final LinearLayout playbackLayout;

  @NonNull
  public final ImageView previousImage;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final LinearLayout seekLayout;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ImageView shuffleImage;

  @NonNull
  public final RelativeLayout adLayout;

  /**
   * pager and legacyPager are different widget classes (ViewPager2 and ViewPager), each needing
   * its own adapter type, so they cannot share an adapter instance.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LinearLayout queueLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ViewPager legacyPager;

  @NonNull
  public final LinearLayout lyricsLayout;

  @NonNull
  public final FrameLayout miniFrame;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView positionText;

  /**
   * This is an ImageButton, while MusicPlayerScreenBinding holds an ImageView named repeatImage.
   * ImageButton extends ImageView, so ImageView calls still apply, but code moving between the two
   * bindings has to use the different field name and type.
   */
  @NonNull
  public final ImageButton repeatButton;

  @NonNull
  public final ImageView favoriteImage;

  @NonNull
  public final RelativeLayout albumLayout;

  @NonNull
  public final LinearLayout controlsRow;

  @NonNull
  public final ImageButton queueButton;

  /**
   * The SlidingUpPanelLayout sits here as a child field, not as the root. This binding has one
   * panel field, where MusicPlayerScreenBinding has two.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingPanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView songTitleText;

  @NonNull
  public final TextView artistText;

  /**
   * Material TabLayout held next to tabContainer. Nothing in this class connects the tabs to pager
   * or legacyPager, so any such link is set up by the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView albumText;

  @NonNull
  public final RelativeLayout bottomInfoLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView moreImage;

  /**
   * Forty-five parameters, mostly repeating a handful of types. Same-typed arguments swap without
   * a compile error, so any caller must pass views in exactly this order for each to land in its
   * intended field.
   */
  private MusicPlayerScreenNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView closeImage,
      @NonNull ImageView topImage, @NonNull ImageView shareImage, @NonNull LinearLayout topBar,
      @NonNull CardView artworkCard, @NonNull RelativeLayout artworkLayout,
      @NonNull RelativeLayout infoLayout, @NonNull TextView titleText,
      @NonNull LinearLayout controlsLayout, @NonNull LinearLayout playbackLayout,
      @NonNull ImageView previousImage, @NonNull ImageView nextImage,
      @NonNull LinearLayout seekLayout, @NonNull ImageView playImage,
      @NonNull RelativeLayout progressLayout, @NonNull RelativeLayout bottomLayout,
      @NonNull ImageView shuffleImage, @NonNull RelativeLayout adLayout,
      @NonNull ViewPager2 pager, @NonNull LinearLayout queueLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull ViewPager legacyPager,
      @NonNull LinearLayout lyricsLayout, @NonNull FrameLayout miniFrame,
      @NonNull RelativeLayout headerLayout, @NonNull TextView durationText,
      @NonNull SeekBar seekBar, @NonNull TextView positionText, @NonNull ImageButton repeatButton,
      @NonNull ImageView favoriteImage, @NonNull RelativeLayout albumLayout,
      @NonNull LinearLayout controlsRow, @NonNull ImageButton queueButton,
      @NonNull SlidingUpPanelLayout slidingPanel, @NonNull RecyclerView recyclerView,
      @NonNull TextView songTitleText, @NonNull TextView artistText, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout tabContainer, @NonNull TextView albumText,
      @NonNull RelativeLayout bottomInfoLayout, @NonNull TextView subtitleText,
      @NonNull ImageView moreImage) {
    // Assignments run in parameter order and only store references; no view is checked, inflated
    // or modified here.
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.closeImage = closeImage;
    this.topImage = topImage;
    this.shareImage = shareImage;
    this.topBar = topBar;
    this.artworkCard = artworkCard;
    this.artworkLayout = artworkLayout;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.controlsLayout = controlsLayout;
    this.playbackLayout = playbackLayout;
    this.previousImage = previousImage;
    this.nextImage = nextImage;
    this.seekLayout = seekLayout;
    this.playImage = playImage;
    this.progressLayout = progressLayout;
    this.bottomLayout = bottomLayout;
    this.shuffleImage = shuffleImage;
    this.adLayout = adLayout;
    this.pager = pager;
    this.queueLayout = queueLayout;
    this.fragmentContainer = fragmentContainer;
    this.legacyPager = legacyPager;
    this.lyricsLayout = lyricsLayout;
    this.miniFrame = miniFrame;
    this.headerLayout = headerLayout;
    this.durationText = durationText;
    this.seekBar = seekBar;
    this.positionText = positionText;
    this.repeatButton = repeatButton;
    this.favoriteImage = favoriteImage;
    this.albumLayout = albumLayout;
    this.controlsRow = controlsRow;
    this.queueButton = queueButton;
    this.slidingPanel = slidingPanel;
    this.recyclerView = recyclerView;
    this.songTitleText = songTitleText;
    this.artistText = artistText;
    this.tabLayout = tabLayout;
    this.tabContainer = tabContainer;
    this.albumText = albumText;
    this.bottomInfoLayout = bottomInfoLayout;
    this.subtitleText = subtitleText;
    this.moreImage = moreImage;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the LinearLayout type directly.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
