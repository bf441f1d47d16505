/*
 * Holds references to the views of a player screen whose root is a SlidingUpPanelLayout. Among its
 * thirty-seven child references are a second SlidingUpPanelLayout, a RecyclerView, a TabLayout, a
 * ViewPager2 and a ViewPager. Instances come only from the private constructor, which stores each
 * argument in the field of the same name. The @NonNull marks are annotations and are not checked
 * at runtime in this class. getRoot returns the outer panel.
 */
package com.ixrovel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class MusicPlayerScreenBinding implements ViewBinding {
  /**
   * Top-level panel and the value of getRoot. secondPanel is a separate SlidingUpPanelLayout, so
   * code that drives panel state has to pick which of the two it means.
   */
  @NonNull
  public final SlidingUpPanelLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout queueLayout;

  @NonNull
  public final LinearLayout lyricsLayout;

  @NonNull
  public final ImageView previousImage;

  @NonNull
  public final ImageView nextImage;

  /**
   * Typed as plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout playButtonLayout;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final RelativeLayout seekLayout;

  /**
   * Both this ViewPager2 and an androidx ViewPager in legacyPager are held. They take different
   * adapter types (RecyclerView.Adapter for ViewPager2, PagerAdapter for ViewPager), so one
   * adapter instance cannot serve both.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final ImageView shuffleImage;

  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ViewPager legacyPager;

  @NonNull
  public final FrameLayout miniFrame;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final TextView durationText;

  /**
   * android.widget.SeekBar. durationText and positionText are separate TextViews, and nothing in
   * this class ties their text to this bar's progress.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final ImageView repeatImage;

  @NonNull
  public final RelativeLayout albumLayout;

  @NonNull
  public final SlidingUpPanelLayout secondPanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView artistText;

  @NonNull
  public final TextView albumText;

  /**
   * Material TabLayout. Nothing in this class links it to pager or legacyPager, so any pairing
   * with either pager has to be set up by the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout controlsRow;

  @NonNull
  public final TextView songTitleText;

  @NonNull
  public final LinearLayout queueContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView favoriteImage;

  /**
   * Thirty-eight parameters, many sharing a type (ImageView, TextView, RelativeLayout,
   * LinearLayout). An argument swap between two of one type compiles and silently binds the wrong
   * view, so the call must follow this exact order.
   */
  private MusicPlayerScreenBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView closeImage,
      @NonNull RelativeLayout topBar, @NonNull LinearLayout controlsLayout,
      @NonNull RelativeLayout bottomBar, @NonNull TextView titleText,
      @NonNull LinearLayout queueLayout, @NonNull LinearLayout lyricsLayout,
      @NonNull ImageView previousImage, @NonNull ImageView nextImage, @NonNull View dividerView,
      @NonNull RelativeLayout playButtonLayout, @NonNull ImageView playImage,
      @NonNull RelativeLayout seekLayout, @NonNull ViewPager2 pager, @NonNull RelativeLayout adLayout,
      @NonNull ImageView shuffleImage, @NonNull LinearLayout bottomSheetLayout,
      @NonNull FrameLayout fragmentContainer, @NonNull ViewPager legacyPager,
      @NonNull FrameLayout miniFrame, @NonNull RelativeLayout progressLayout,
      @NonNull TextView durationText, @NonNull SeekBar seekBar, @NonNull TextView positionText,
      @NonNull ImageView repeatImage, @NonNull RelativeLayout albumLayout,
      @NonNull SlidingUpPanelLayout secondPanel, @NonNull RecyclerView recyclerView,
      @NonNull TextView artistText, @NonNull TextView albumText, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout controlsRow, @NonNull TextView songTitleText,
      @NonNull LinearLayout queueContainer, @NonNull TextView subtitleText,
      @NonNull ImageView favoriteImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.closeImage = closeImage;
    this.topBar = topBar;
    this.controlsLayout = controlsLayout;
    this.bottomBar = bottomBar;
    this.titleText = titleText;
    this.queueLayout = queueLayout;
    this.lyricsLayout = lyricsLayout;
    this.previousImage = previousImage;
    this.nextImage = nextImage;
    this.dividerView = dividerView;
    this.playButtonLayout = playButtonLayout;
    this.playImage = playImage;
    this.seekLayout = seekLayout;
    this.pager = pager;
    this.adLayout = adLayout;
    this.shuffleImage = shuffleImage;
    this.bottomSheetLayout = bottomSheetLayout;
    this.fragmentContainer = fragmentContainer;
    this.legacyPager = legacyPager;
    this.miniFrame = miniFrame;
    this.progressLayout = progressLayout;
    this.durationText = durationText;
    this.seekBar = seekBar;
    this.positionText = positionText;
    this.repeatImage = repeatImage;
    this.albumLayout = albumLayout;
    this.secondPanel = secondPanel;
    this.recyclerView = recyclerView;
    this.artistText = artistText;
    this.albumText = albumText;
    this.tabLayout = tabLayout;
    this.controlsRow = controlsRow;
    this.songTitleText = songTitleText;
    this.queueContainer = queueContainer;
    this.subtitleText = subtitleText;
    this.favoriteImage = favoriteImage;
  }

  /**
   * Narrows the ViewBinding return type to SlidingUpPanelLayout, so callers get panel methods on
   * the root without a cast.
   */
  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }
}
